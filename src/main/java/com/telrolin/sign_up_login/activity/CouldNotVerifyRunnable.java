/*
 * Defers one call: the constructor captures an activity, a user and a login reply, and run passes
 * them unchanged, in that order, to the static dispatchOnAuthenticated of CouldNotVerifyActivity_.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Carries the user and the login to CouldNotVerifyActivity_.dispatchOnAuthenticated, on the main
 * thread.
 */
public final class CouldNotVerifyRunnable implements Runnable {
    public final CouldNotVerifyActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public CouldNotVerifyRunnable(CouldNotVerifyActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        // The fields are final, so the call always gets the values given to the constructor; none
        // is checked for null here.
        CouldNotVerifyActivity_.dispatchOnAuthenticated(this.activity, this.user, this.authResponse);
    }
}
