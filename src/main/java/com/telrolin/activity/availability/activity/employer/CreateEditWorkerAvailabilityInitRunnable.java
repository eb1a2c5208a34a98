package com.telrolin.activity.availability.activity.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Carries the activity, user and auth response so the static initWorkerAvailability can run later,
 * wherever this runnable is posted.
 */
public final class CreateEditWorkerAvailabilityInitRunnable implements Runnable {
    public final CreateEditWorkerAvailabilityActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public CreateEditWorkerAvailabilityInitRunnable(CreateEditWorkerAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        CreateEditWorkerAvailabilityActivity_.initWorkerAvailability(this.activity, this.user, this.authResponse);
    }
}
