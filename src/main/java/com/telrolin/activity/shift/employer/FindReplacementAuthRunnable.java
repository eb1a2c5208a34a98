/*
 * Holds an activity, a user and an auth response so that run() can later pass all three to the
 * static OSSFindReplacementWorkerActivity_.superOnUserAuthorized. The fields are set once in the
 * constructor and read when the runnable executes.
 */
package com.telrolin.activity.shift.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class FindReplacementAuthRunnable implements Runnable {
    public final OSSFindReplacementWorkerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public FindReplacementAuthRunnable(
            OSSFindReplacementWorkerActivity_ ossFindReplacementWorkerActivity_,
            OSSUser oSSUser,
            OSSAuthResponse oSSAuthResponse) {
        this.activity = ossFindReplacementWorkerActivity_;
        this.user = oSSUser;
        this.authResponse = oSSAuthResponse;
    }

    @Override
    public final void run() {
        OSSFindReplacementWorkerActivity_.superOnUserAuthorized(this.activity, this.user, this.authResponse);
    }
}
