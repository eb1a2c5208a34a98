package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Holds the activity, user and response until run, then hands them to the activity's static
 * runOnAuthenticated.
 */
public final class SignUpActivationRunnable implements Runnable {

    public final OSSAuthResponse response;
    public final OSSUser user;
    public final SignUpWorkerActivationActivity_ activity;

    public SignUpActivationRunnable(SignUpWorkerActivationActivity_ activity, OSSUser user, OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        SignUpWorkerActivationActivity_.runOnAuthenticated(this.activity, this.user, this.response);
    }
}
