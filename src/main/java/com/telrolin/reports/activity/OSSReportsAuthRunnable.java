/*
 * Stores an OSSReportsActivity_, a user and an auth response at construction and, when run, hands
 * all three unchanged to OSSReportsActivity_.invokeSuperOnLoggedIn, letting the login callback be
 * posted as a Runnable.
 */
package com.telrolin.reports.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class OSSReportsAuthRunnable implements Runnable {
    public final OSSReportsActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authUserResponse;

    public OSSReportsAuthRunnable(OSSReportsActivity_ reportsActivity, OSSUser user, OSSAuthResponse authUserResponse) {
        this.activity = reportsActivity;
        this.user = user;
        this.authUserResponse = authUserResponse;
    }

    @Override
    public final void run() {
        OSSReportsActivity_.invokeSuperOnLoggedIn(this.activity, this.user, this.authUserResponse);
    }
}
