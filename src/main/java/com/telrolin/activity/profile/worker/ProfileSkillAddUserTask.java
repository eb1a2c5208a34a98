/*
 * Keeps an OSSProfileSkillAddActivity_, a user and an auth response until run(), which passes all
 * three to that activity's static callSuperHandleUserResponse, so the user-response step can be
 * posted and run later.
 */
package com.telrolin.activity.profile.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ProfileSkillAddUserTask implements Runnable {
    public final OSSProfileSkillAddActivity_ caller;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public ProfileSkillAddUserTask(final OSSProfileSkillAddActivity_ caller, final OSSUser user, final OSSAuthResponse response) {
        this.caller = caller;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        OSSProfileSkillAddActivity_.callSuperHandleUserResponse(this.caller, this.user, this.response);
    }
}
