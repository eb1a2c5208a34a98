/*
 * Wraps a worker shift-detail activity, a user and an auth response in a Runnable. When run, it
 * hands all three to ShiftDetailWorkerActivity_.callSuperOnUserAuth. The references are fixed at
 * construction.
 */
package com.telrolin.shift;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class WorkerDetailLoader implements Runnable {

    public final ShiftDetailWorkerActivity_ activity;
    public final OSSAuthResponse response;
    public final OSSUser user;

    public WorkerDetailLoader(ShiftDetailWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        ShiftDetailWorkerActivity_.callSuperOnUserAuth(activity, user, response);
    }

}
