/*
 * Holds an activity, a user and an auth response so that run() can later hand all three to the
 * static OSSInviteWorkerActivity_.superOnUserAuthorized. The fields are fixed at construction.
 */
package com.telrolin.activity.shift.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class InviteAuthRunnable implements Runnable {
    public final OSSInviteWorkerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public InviteAuthRunnable(
            OSSInviteWorkerActivity_ ossInviteWorkerActivity_,
            OSSUser oSSUser,
            OSSAuthResponse oSSAuthResponse) {
        this.activity = ossInviteWorkerActivity_;
        this.user = oSSUser;
        this.authResponse = oSSAuthResponse;
    }

    @Override
    public final void run() {
        OSSInviteWorkerActivity_.superOnUserAuthorized(this.activity, this.user, this.authResponse);
    }
}
