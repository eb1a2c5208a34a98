/*
 * Bundles an activity, a user and an auth response so that the activity's static superOnUserLoaded
 * can be invoked with them later, anywhere a Runnable is accepted.
 */
package com.telrolin.activity.availability.activity.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserResponseRunnable implements Runnable
{
    public final OSSUser user;
    public final OSSAuthResponse response;
    public final AvailabilityDetailWorkerActivity_ activity;


    public UserResponseRunnable(AvailabilityDetailWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
        this.activity=activity;
        this.user=user;
        this.response=response;
    }

    @Override
    public void run() {
        AvailabilityDetailWorkerActivity_.superOnUserLoaded(this.activity, user, response);
    }
}
