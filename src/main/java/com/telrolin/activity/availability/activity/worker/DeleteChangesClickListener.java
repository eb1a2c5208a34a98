/*
 * Positive button of the delete-changes dialog: it closes the dialog, then calls
 * deleteAvailabilityChanges with the stored availability's id, which must be non-null.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.DialogInterface;

public final class DeleteChangesClickListener
implements DialogInterface.OnClickListener {
    public final AvailabilityEditActivity activity;

    public DeleteChangesClickListener(AvailabilityEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AvailabilityEditActivity activity = this.activity;
        activity.deleteAvailabilityChanges(activity.availability.id);
    }
}
