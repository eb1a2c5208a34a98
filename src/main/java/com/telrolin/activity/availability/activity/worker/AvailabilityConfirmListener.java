/*
 * Handles the two buttons of the availability confirmation dialog for AvailabilityEditActivity.
 * The confirming id hides submit, closes the dialog and sends the request body the activity
 * builds. The cancelling id shows submit again and only closes the dialog.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.availability.dialog.AvailabilityConfirmDialog;
import app.dialogs.BaseDialogFragment;

public final class AvailabilityConfirmListener implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityEditActivity activity;
    public final AvailabilityConfirmDialog dialog;

    public AvailabilityConfirmListener(AvailabilityEditActivity availabilityEditActivity, AvailabilityConfirmDialog availabilityConfirmDialog) {
        this.activity = availabilityEditActivity;
        this.dialog = availabilityConfirmDialog;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        androidx.fragment.app.DialogFragment dialogFragment = this.dialog;
        AvailabilityEditActivity availabilityEditActivity = this.activity;
        if (id == 2131362003) {
            // Submit is hidden before the create call, so it cannot be tapped again while this
            // request is built and sent.
            availabilityEditActivity.submitButton.setVisibility(View.GONE);
            dialogFragment.dismiss();
            availabilityEditActivity.createAvailability(availabilityEditActivity.buildRequestBody());
        } else if (view.getId() == 2131362110) {
            // Cancelling undoes any earlier hide, so the user can confirm again.
            availabilityEditActivity.submitButton.setVisibility(View.VISIBLE);
            dialogFragment.dismiss();
        }
    }
}
