/*
 * Holds an invite activity, a user and an auth response so that a later run() passes all three,
 * unchanged, to ShiftSwapInviteActivity_.handleAuthResponse; the final fields fix them at
 * construction.
 */
package com.telrolin.shift;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class InviteAcceptRunnable implements Runnable {
    public InviteAcceptRunnable(ShiftSwapInviteActivity_ activity,
                                OSSUser user,
                                OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public void run() {
        ShiftSwapInviteActivity_.handleAuthResponse(activity, user, authResponse);
    }

    public final ShiftSwapInviteActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;
}
