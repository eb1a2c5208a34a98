/*
 * Carries a worker activity, a user and an authentication response so that, when run, it hands all
 * three to the static WorkerLocationActivity_.superApplyUserSession.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AuthRunnable implements Runnable {
    public final WorkerLocationActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public AuthRunnable(WorkerLocationActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        // Only forwards the fields. The run happens on whichever thread or handler the runnable is
        // posted to.
        WorkerLocationActivity_.superApplyUserSession(this.activity, this.user, this.authResponse);
    }
}
