/*
 * Captures a LoginActivity_, a user and an auth response so the static
 * LoginActivity_.invokeSuperOnUserAndResponse call can be handed to anything taking a Runnable and
 * run later with exactly these three values, which are fixed at construction.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class LoginActivityAuthRunnable implements Runnable {

    public final LoginActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public LoginActivityAuthRunnable(LoginActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        super();
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        LoginActivity_.invokeSuperOnUserAndResponse(this.activity, this.user, this.authResponse);
    }
}
