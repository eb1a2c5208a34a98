/*
 * Defers a call to WorkerAvailabilityActivity_.initWorkerAvailability until it is run, for example
 * when posted to a thread or handler. The activity, user and auth response are captured at
 * construction and passed through unchanged.
 */
package com.telrolin.activity.availability.activity.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class WorkerAvailabilityInitRunnable implements Runnable {
    public final WorkerAvailabilityActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public WorkerAvailabilityInitRunnable(WorkerAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        WorkerAvailabilityActivity_.initWorkerAvailability(this.activity, this.user, this.authResponse);
    }
}
