/*
 * Defers one call: the constructor captures an activity, a user and a login reply, and run passes
 * them unchanged, in that order, to the static callSuperOnUserAuthenticated of
 * GetLocationActivity_.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Carries the user and the login to GetLocationActivity_.callSuperOnUserAuthenticated, on the main
 * thread.
 */
public final class GetLocationRunnable implements Runnable {
    public final GetLocationActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public GetLocationRunnable(GetLocationActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        // The fields are final, so the call always gets the values given to the constructor; none
        // is checked for null here.
        GetLocationActivity_.callSuperOnUserAuthenticated(this.activity, this.user, this.authResponse);
    }
}
