/*
 * Captures an activity, a user and an auth response so the login callback of
 * MyAvailabilityActivity_ can run later as a Runnable. run only passes the stored values to its
 * static invokeSuperOnUserLoggedIn.
 */
package com.telrolin.activity.availability.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class MyAvailabilityRunnable implements Runnable {
    public final MyAvailabilityActivity_ activity;
    public final OSSAuthResponse authResponse;
    public final OSSUser user;

    public MyAvailabilityRunnable(MyAvailabilityActivity_ myAvailabilityActivity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = myAvailabilityActivity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        MyAvailabilityActivity_.invokeSuperOnUserLoggedIn(this.activity, this.user, this.authResponse);
    }
}
