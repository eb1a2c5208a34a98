package com.telrolin.timeoff.activity.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/** Carries a loaded user and its auth response to the worker picker's base step on the main thread. */
public final class SelectWorkerRunnable implements Runnable {
    public final SelectWorkerActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public SelectWorkerRunnable(SelectWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public void run() {
        SelectWorkerActivity_.callSuperOnUserAuthenticated(activity, user, response);
    }
}
