/*
 * Holds an activity, a user and an auth response, all set once by the constructor, and when run
 * passes all three unchanged to the static SelectEmployerActivity_.superOnLoginSuccess.
 */
package com.telrolin.timeoff.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SelectEmployerRunnable implements Runnable {
    public SelectEmployerRunnable(SelectEmployerActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        SelectEmployerActivity_.superOnLoginSuccess(this.activity, this.user, this.authResponse);
    }

    public final SelectEmployerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;
}
