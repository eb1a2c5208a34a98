/*
 * Stores a LoginPasswordActivity_, a user and an auth response at construction and forwards them
 * unchanged to LoginPasswordActivity_.invokeSuperOnUserAndResponse from run, so the call can be
 * queued as a Runnable.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class LoginPasswordAuthRunnable implements Runnable {

    public final LoginPasswordActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public LoginPasswordAuthRunnable(LoginPasswordActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        super();
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    public final void run() {
        LoginPasswordActivity_.invokeSuperOnUserAndResponse(this.activity, this.user, this.authResponse);
    }
}
