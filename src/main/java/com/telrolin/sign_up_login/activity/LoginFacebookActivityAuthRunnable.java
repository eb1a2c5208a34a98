/*
 * Packs a LoginFacebookActivity_, a user and an auth response into final fields and, when run,
 * passes them to the static LoginFacebookActivity_.invokeSuperOnUserAndResponse, letting that call
 * be deferred as a Runnable with the values captured now.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class LoginFacebookActivityAuthRunnable implements Runnable {

    public final LoginFacebookActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public LoginFacebookActivityAuthRunnable(LoginFacebookActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        super();
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    public final void run() {
        LoginFacebookActivity_.invokeSuperOnUserAndResponse(this.activity, this.user, this.authResponse);
    }
}
