/*
 * Handles the buttons of the availability conflict dialog. OK and No both show the save button
 * again, so the user can adjust and retry, and then close the dialog. Cancel asks the activity to
 * go back before closing the dialog. Any other view id is ignored.
 */
package com.telrolin.activity.availability.activity.employer;

import android.view.View;

import app.availability.dialog.ManagerConflictDialog;
import com.telrolin.R;
import app.dialogs.BaseDialogFragment;

public final class DialogButtonListener implements BaseDialogFragment.ViewClickListener {
    public final CreateEditAvailabilityActivity activity;
    public final ManagerConflictDialog dialog;

    public DialogButtonListener(CreateEditAvailabilityActivity activity, ManagerConflictDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.txt_ok) {
            activity.saveButton.setVisibility(View.VISIBLE);
            dialog.dismiss();
        } else if (view.getId() == R.id.txt_cancel) {
            // This leaves the screen because the error callbacks cleared saving before opening
            // this dialog.
            activity.onBackPressed();
            dialog.dismiss();
        } else if (view.getId() == R.id.btnNo) {
            activity.saveButton.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }
    }
}
