/*
 * Runnable that holds an activity, a user and an authentication response and, when run, passes
 * them to OSSMapActivity_.superOnUserAuthenticated, so the inherited onUserAuthenticated runs
 * wherever the runnable is posted.
 */
package com.telrolin.activity.shift;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ShiftAuthRunnable implements Runnable {
    public final OSSMapActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public ShiftAuthRunnable(OSSMapActivity_ activity, OSSUser user, OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        OSSMapActivity_.superOnUserAuthenticated(activity, this.user, this.response);
    }
}
