/*
 * Resends the assign request after the user confirms the compliance warnings dialog. It sets
 * confirmed on the same OSSInteractions object the rejected request carried. It then passes that
 * object to assignWorkers, which starts a fresh call with a new AssignCallback.
 */
package com.telrolin.activity.shift.employer.create;

import android.view.View;

import com.telrolin.rest.model.OSSInteractions;

import app.dialogs.BaseDialogFragment;

public final class ConfirmListener implements BaseDialogFragment.ViewClickListener {

    public final AssignCallback assignCallback;

    public ConfirmListener(AssignCallback aAssignCallback) {
        assignCallback = aAssignCallback;
    }

    @Override
    public void onClick(View view) {
        AssignCallback assignCallback = this.assignCallback;
        OSSInteractions interactions = assignCallback.interactions;
        // This changes the payload held by the AssignCallback itself, so that object keeps
        // confirmed set to true afterwards.
        interactions.confirmed = true;
        assignCallback.activity.assignWorkers(interactions);
    }
}
