/*
 * Holds an activity, a user and an auth response so that applying that user's authentication to
 * the activity can be handed off as a Runnable. When run, it passes the three values to the static
 * applyUserAuthentication of the activity class.
 */
package com.telrolin.activity.availability.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AvailabilityDetailRunnable
implements Runnable {
    public final AvailabilityDetailActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public AvailabilityDetailRunnable(AvailabilityDetailActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        OSSUser user = this.user;
        OSSAuthResponse authResponse = this.authResponse;
        AvailabilityDetailActivity_.applyUserAuthentication(this.activity, user, authResponse);
    }
}
