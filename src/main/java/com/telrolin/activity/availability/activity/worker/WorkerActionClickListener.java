package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.availability.dialog.AvailabilityConflictDialog;
import app.dialogs.BaseDialogFragment;

public final class WorkerActionClickListener implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityDetailActivity activity;
    public final AvailabilityConflictDialog dialog;

    public WorkerActionClickListener(AvailabilityDetailActivity availabilityDetailActivity, AvailabilityConflictDialog availabilityConflictDialog) {
        this.activity = availabilityDetailActivity;
        this.dialog = availabilityConflictDialog;
    }

    @Override
    public final void onClick(View view) {
        // The accept button closes the dialog, then submits "accept" with an empty second argument
        // and true. The other button only closes the dialog, and any other view id is ignored.
        if (view.getId() == 2131362014) {
            this.dialog.dismiss();
            this.activity.submitDecision("accept", "", true);
        } else if (view.getId() == 2131363411) {
            this.dialog.dismiss();
        }
    }
}
