/*
 * Handles clicks in an availability conflict dialog. The edit button closes the dialog and submits
 * an accept decision through the activity, the cancel view only closes it, and any other view is
 * ignored.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.availability.dialog.AvailabilityConflictDialog;
import app.dialogs.BaseDialogFragment;
import com.telrolin.R;

public final class WorkerActionClickListener implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityDetailActivity activity;
    public final AvailabilityConflictDialog dialog;

    public WorkerActionClickListener(AvailabilityDetailActivity availabilityDetailActivity, AvailabilityConflictDialog availabilityConflictDialog) {
        this.activity = availabilityDetailActivity;
        this.dialog = availabilityConflictDialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.edit_button) {
            this.dialog.dismiss();
            // The dialog is dismissed before the decision is submitted, with an empty second
            // argument and true as the third.
            this.activity.submitDecision("accept", "", true);
        } else if (view.getId() == R.id.cancel) {
            this.dialog.dismiss();
        }
    }
}
