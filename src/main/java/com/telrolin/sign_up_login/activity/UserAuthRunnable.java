/*
 * Holds an ActivityWithSingleFragment_, a user and an auth response in final fields and, when run,
 * passes them to the static ActivityWithSingleFragment_.onAuthenticated2, so that call can be
 * queued as a Runnable and made later.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserAuthRunnable implements Runnable {

    public final ActivityWithSingleFragment_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public UserAuthRunnable(ActivityWithSingleFragment_ activity, OSSUser user, OSSAuthResponse response) {

        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {

        ActivityWithSingleFragment_.onAuthenticated2(activity, user, response);
    }
}
