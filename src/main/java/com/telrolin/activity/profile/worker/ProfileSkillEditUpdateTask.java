/*
 * Posted to the main thread by OSSProfileSkillEditActivity_.handleUserResponse. It keeps the
 * activity, the user and the auth response until run(), which hands them to the static
 * callSuperHandleUserResponse and from there to the superclass handler.
 */
package com.telrolin.activity.profile.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ProfileSkillEditUpdateTask implements Runnable {
    public final OSSProfileSkillEditActivity_ caller;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public ProfileSkillEditUpdateTask(final OSSProfileSkillEditActivity_ caller, final OSSUser user, final OSSAuthResponse response) {
        this.caller = caller;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        OSSProfileSkillEditActivity_.callSuperHandleUserResponse(this.caller, this.user, this.response);
    }
}
