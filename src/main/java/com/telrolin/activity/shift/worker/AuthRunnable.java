/*
 * Holds an activity, a user and an auth response fixed at construction, and when run passes all
 * three to the static OSSShiftSwapList_.callSuperOnUserResponse in activity, user, response order.
 */
package com.telrolin.activity.shift.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AuthRunnable implements Runnable {
    public final OSSShiftSwapList_ activity;
    public final OSSAuthResponse authResponse;
    public final OSSUser user;

    public AuthRunnable(OSSShiftSwapList_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public void run() {
        OSSShiftSwapList_.callSuperOnUserResponse(activity, user, authResponse);
    }
}
