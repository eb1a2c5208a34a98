/*
 * Captures an activity, a user and an auth response so the login callback of
 * CreateEditAvailabilityActivity_ can run later as a Runnable. run only hands the three stored
 * values to its static invokeSuperOnUserLoggedIn.
 */
package com.telrolin.activity.availability.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CreateEditAvailabilityRunnable implements Runnable {
    public final CreateEditAvailabilityActivity_ activity;
    public final OSSAuthResponse authResponse;
    public final OSSUser user;

    public CreateEditAvailabilityRunnable(CreateEditAvailabilityActivity_ createEditAvailabilityActivity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = createEditAvailabilityActivity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        CreateEditAvailabilityActivity_.invokeSuperOnUserLoggedIn(this.activity, this.user, this.authResponse);
    }
}
