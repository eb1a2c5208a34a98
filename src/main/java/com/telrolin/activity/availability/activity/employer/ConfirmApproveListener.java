/*
 * Button handler for a confirmation dialog. It closes the dialog, then asks the owning activity to
 * delete the availability that activity currently holds, using its id.
 */
package com.telrolin.activity.availability.activity.employer;

import android.content.DialogInterface;

public final class ConfirmApproveListener implements DialogInterface.OnClickListener
{

    public final EmployerAvailabilityActivity owner;


    public ConfirmApproveListener(EmployerAvailabilityActivity owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // owner.availability is read at click time, so the id is whatever the activity holds when
        // the button is pressed.
        owner.deleteAvailability(owner.availability.id, "");
    }
}
