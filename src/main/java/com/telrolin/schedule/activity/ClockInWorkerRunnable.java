/*
 * Stores an activity, a user and an auth response and, when run, passes all three to the static
 * ClockInWorkerActivity_.runSuperE, so the call can be deferred to whichever thread or queue runs
 * it.
 */
package com.telrolin.schedule.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ClockInWorkerRunnable implements Runnable
{
    public final ClockInWorkerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public ClockInWorkerRunnable(final ClockInWorkerActivity_ activity, final OSSUser user, final OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        ClockInWorkerActivity_.runSuperE(this.activity, this.user, this.authResponse);
    }
}
