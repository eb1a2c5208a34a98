/*
 * Button handler for a confirmation dialog. It closes the dialog, then has the owning activity
 * delete the change request keyed by the activity's current availability id.
 */
package com.telrolin.activity.availability.activity.employer;

import android.content.DialogInterface;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    public final EmployerAvailabilityActivity owner;


    public ConfirmDeleteListener(EmployerAvailabilityActivity owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.deleteChangeRequest(owner.availability.id);
    }
}
