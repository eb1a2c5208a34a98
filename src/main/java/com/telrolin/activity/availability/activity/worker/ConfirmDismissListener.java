/*
 * Handles a dialog's confirm button. It closes the dialog, then asks the owning
 * AvailabilityDetailActivity to delete the change request for its current availability.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.DialogInterface;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final AvailabilityDetailActivity activity;

    public ConfirmDismissListener(AvailabilityDetailActivity availabilityDetailActivity) {
        this.activity = availabilityDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The id is read at click time, so it follows whatever currentAvailability holds then, not
        // when the listener was built.
        this.activity.deleteChangeRequest(this.activity.currentAvailability.id);
    }
}
