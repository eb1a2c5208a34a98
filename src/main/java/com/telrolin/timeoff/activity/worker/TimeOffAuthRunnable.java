/*
 * Captures a user and an auth response together with an OSSTimeOffActivity_, so that
 * OSSTimeOffActivity_.invokeOnUserLoaded can run later on whatever executes this Runnable.
 */
package com.telrolin.timeoff.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class TimeOffAuthRunnable implements Runnable {
    public final OSSTimeOffActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public TimeOffAuthRunnable(OSSTimeOffActivity_ oSSTimeOffActivity, OSSUser oSSUser, OSSAuthResponse oSSAuthResponse) {
        this.activity = oSSTimeOffActivity;
        this.user = oSSUser;
        this.authResponse = oSSAuthResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OSSUser user = this.user;
        OSSAuthResponse authResponse = this.authResponse;
        // The captured values are passed unchanged, and the same instance can be run more than
        // once.
        OSSTimeOffActivity_.invokeOnUserLoaded(this.activity, user, authResponse);
    }
}
