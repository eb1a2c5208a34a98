/*
 * Carries a sign-in result for later execution. It holds an activity, a user and an auth response,
 * and when run passes all three to the static OSSSearchAddressActivity_.bridgeOnUserAuthenticated.
 */
package com.telrolin.activity.shift.employer.create;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SignInCompleteRunnable implements Runnable {

    public final OSSAuthResponse authResponse;
    public final OSSUser user;
    public final OSSSearchAddressActivity_ activity;

    public SignInCompleteRunnable(OSSSearchAddressActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        OSSSearchAddressActivity_.bridgeOnUserAuthenticated(this.activity, this.user, this.authResponse);
    }
}
