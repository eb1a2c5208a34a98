/*
 * Packages an activity, a user and an auth response so that a later run can hand them to
 * OSSCalendarSyncActivity_.callOnUserAuthenticated, for example after being posted to another
 * thread.
 */
package com.telrolin.calendarsync;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CalendarSyncTask implements Runnable {

    public final OSSCalendarSyncActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public CalendarSyncTask(OSSCalendarSyncActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        OSSCalendarSyncActivity_.callOnUserAuthenticated(this.activity, this.user, this.authResponse);
    }
}
