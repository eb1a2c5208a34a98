/*
 * Holds a user and an auth response so they can be handed across threads: onUserAuth in
 * OSSConnectionDetailActivity_ builds one and passes it to MainThreadExecutor. When it runs, run
 * gives both values to that activity's invokeSuperOnUserAuth.
 */
package com.telrolin.activity.connection.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ConnectionDetailRunnable implements Runnable {

    @Override
    public final void run() {
        OSSUser ossUser = user;
        OSSAuthResponse ossAuthResponse = response;
        // The arguments go in (user, response) order, and invokeSuperOnUserAuth swaps them back
        // for the base onUserAuth.
        activity.invokeSuperOnUserAuth(ossUser, ossAuthResponse);
    }

    public ConnectionDetailRunnable(OSSConnectionDetailActivity_ ossConnectionDetailActivity_, OSSUser user, OSSAuthResponse ossAuthResponse) {
        activity = ossConnectionDetailActivity_;
        this.user = user;
        response = ossAuthResponse;
    }

    public final OSSConnectionDetailActivity_ activity;
    public final OSSAuthResponse response;
    public final OSSUser user;
}
