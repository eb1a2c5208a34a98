package com.telrolin.activity.shift.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Holds one user and auth response and hands them unchanged to
 * OSSShiftSwapPendingActivity_.callSuperOnUserAuthenticated when the runnable is executed.
 */
public final class SwapPendingAuthRunnable implements Runnable {
    public final OSSShiftSwapPendingActivity_ activity;
    public final OSSAuthResponse authResponse;
    public final OSSUser user;

    public SwapPendingAuthRunnable(OSSShiftSwapPendingActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        OSSShiftSwapPendingActivity_.callSuperOnUserAuthenticated(activity, user, authResponse);
    }
}
