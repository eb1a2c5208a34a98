/*
 * Runnable that hands the stored user and auth response to
 * OSSAssignWorkerActivity_.invokeSuperUserAuthorized for the stored activity. This lets that call
 * be passed to anything that runs Runnables.
 */
package com.telrolin.activity.shift.employer.create;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserAuthRunnable implements Runnable {
    public final OSSAssignWorkerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public UserAuthRunnable(OSSAssignWorkerActivity_ aActivity, OSSUser aUser, OSSAuthResponse aAuthResponse) {
        activity = aActivity;
        user = aUser;
        authResponse = aAuthResponse;
    }

    @Override
    public final void run() {
        OSSAssignWorkerActivity_.invokeSuperUserAuthorized(activity, user, authResponse);
    }
}
