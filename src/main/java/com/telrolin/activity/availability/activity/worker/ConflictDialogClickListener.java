/*
 * Handles button clicks in the availability conflict dialog opened by
 * AvailabilityEditActivity.showConflictDialog. The edit button rebuilds the request from the
 * activity's current fields, adds confirm set to true, and resends it as a create or an update
 * according to the action string. The other two buttons only close the dialog, and back also shows
 * the submit button again.
 */
package com.telrolin.activity.availability.activity.worker;

import android.util.Log;
import android.view.View;

import app.availability.dialog.AvailabilityConflictDialog;
import app.dialogs.BaseDialogFragment;

import com.google.gson.JsonObject;
import com.telrolin.R;

public final class ConflictDialogClickListener
implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityEditActivity activity;
    public final String action;
    public final AvailabilityConflictDialog dialog;

    public ConflictDialogClickListener(AvailabilityEditActivity activity, String action, AvailabilityConflictDialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        androidx.fragment.app.DialogFragment dialogFragment = this.dialog;
        AvailabilityEditActivity owner = this.activity;
        if (id == R.id.edit_button) {
            JsonObject payload = owner.buildRequestBody();
            // The confirm flag is the only difference from the first request; an unknown action
            // only logs an error, and the dialog is still dismissed.
            payload.addProperty("confirm", Boolean.TRUE);
            String action = this.action;
            if (action.equals("create_avail")) {
                owner.createAvailability(payload);
            } else if (action.equals("edit_avail")) {
                owner.updateAvailability(payload);
            } else {
                Log.e("ERROR", "Something went wrong!!");
            }
            dialogFragment.dismiss();
        } else if (v.getId() == R.id.cancel) {
            dialogFragment.dismiss();
        } else if (v.getId() == R.id.back) {
            owner.submitButton.setVisibility(View.VISIBLE);
            dialogFragment.dismiss();
        }
    }
}
