/*
 * Bundles an activity, a user and an auth response so that running this object later passes all
 * three to the activity class's static callSuperOnUserLoggedIn method.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class RegisterEmployerAuthRunnable implements Runnable {

    public final RegisterEmployerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public RegisterEmployerAuthRunnable(RegisterEmployerActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        super();
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    public final void run() {
        // Passes on the values stored at construction unchanged and without null checks, so a null
        // argument reaches callSuperOnUserLoggedIn as it was.
        RegisterEmployerActivity_.callSuperOnUserLoggedIn(this.activity, this.user, this.authResponse);
    }
}
