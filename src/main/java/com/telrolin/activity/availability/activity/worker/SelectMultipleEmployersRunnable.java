/*
 * Captures an activity, a user and an auth response so the login callback of
 * SelectMultipleEmployersActivity_ can run later as a Runnable. run only forwards the stored
 * values to its static invokeSuperOnUserLoggedIn.
 */
package com.telrolin.activity.availability.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SelectMultipleEmployersRunnable implements Runnable {
    public final SelectMultipleEmployersActivity_ activity;
    public final OSSAuthResponse authResponse;
    public final OSSUser user;

    public SelectMultipleEmployersRunnable(SelectMultipleEmployersActivity_ selectMultipleEmployersActivity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = selectMultipleEmployersActivity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        SelectMultipleEmployersActivity_.invokeSuperOnUserLoggedIn(this.activity, this.user, this.authResponse);
    }
}
