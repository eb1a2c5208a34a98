/*
 * Defers one call: when run, it passes the activity, user and auth response captured at
 * construction to TimecardDetailActivity_.callSuperE.
 */
package com.telrolin.timecard.employer.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class TimecardDetailAuthRunnable implements Runnable {
    public final TimecardDetailActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public TimecardDetailAuthRunnable(TimecardDetailActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public void run() {
        // The same three final values are forwarded on every run, whenever the holder executes it.
        TimecardDetailActivity_.callSuperE(activity, user, authResponse);
    }
}
