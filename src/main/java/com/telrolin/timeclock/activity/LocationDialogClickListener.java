/*
 * Accepts the current timecard's location on any dialog button by passing its id to
 * acceptLocation; the timecard and its location are read at click time, so both must be set then.
 */
package com.telrolin.timeclock.activity;

import android.content.DialogInterface;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseTimeClockActivity activity;


    public LocationDialogClickListener(BaseTimeClockActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        BaseTimeClockActivity activity = this.activity;
        activity.acceptLocation(activity.timecard.location.id);
    }
}
