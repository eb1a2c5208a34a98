/*
 * Packages a user and an auth response with the create-request activity, so that
 * CreateTimeOffActivity_.invokeUserAuth can run later with the values captured at construction.
 */
package com.telrolin.timeoff.activity.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CreateTimeOffAuthRunnable implements Runnable {
    public final CreateTimeOffActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public CreateTimeOffAuthRunnable(CreateTimeOffActivity_ createTimeOffActivity, OSSUser oSSUser, OSSAuthResponse oSSAuthResponse) {
        this.activity = createTimeOffActivity;
        this.user = oSSUser;
        this.authResponse = oSSAuthResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OSSUser user = this.user;
        OSSAuthResponse authResponse = this.authResponse;
        // The final fields are passed on unchanged; nothing is checked for null here.
        CreateTimeOffActivity_.invokeUserAuth(this.activity, user, authResponse);
    }
}
