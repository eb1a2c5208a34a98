/*
 * Stores a TimecardDetailEmployerActivity_, a user and an auth response when it is built and, when
 * run, passes them unchanged to the static
 * TimecardDetailEmployerActivity_.invokeSuperOnUserLoaded, so the call can be queued and made
 * later on whichever thread runs it.
 */
package com.telrolin.schedule.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class TimecardDetailEmployerRunnable implements Runnable
{
    public final TimecardDetailEmployerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public TimecardDetailEmployerRunnable(final TimecardDetailEmployerActivity_ activity, final OSSUser user, final OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        TimecardDetailEmployerActivity_.invokeSuperOnUserLoaded(this.activity, this.user, this.authResponse);
    }
}
