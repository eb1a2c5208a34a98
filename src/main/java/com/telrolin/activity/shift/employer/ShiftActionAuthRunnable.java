package com.telrolin.activity.shift.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Defers one call to ShiftActionActivity_.callSuperOnUserAuthenticated, keeping the user and auth response
 * until the runnable is executed.
 */
public final class ShiftActionAuthRunnable implements Runnable {
    public final ShiftActionActivity_ activity;
    public final OSSAuthResponse authResponse;
    public final OSSUser user;

    public ShiftActionAuthRunnable(ShiftActionActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        ShiftActionActivity_.callSuperOnUserAuthenticated(activity, user, authResponse);
    }
}
