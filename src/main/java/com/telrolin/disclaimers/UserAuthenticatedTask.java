/*
 * Holds an activity, a user and an auth response until the runnable is run, then passes them to
 * DisclaimerActivity_.callOnUserAuthenticated; DisclaimerActivity_.onUserAuthenticated posts it to
 * the main thread.
 */
package com.telrolin.disclaimers;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserAuthenticatedTask implements Runnable {

    public final DisclaimerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public UserAuthenticatedTask(DisclaimerActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        DisclaimerActivity_.callOnUserAuthenticated(this.activity, this.user, this.authResponse);
    }
}
