/*
 * Carries an activity, a user and an auth response so that, when run, the activity's static
 * invokeSuperOnUserAuthenticated receives all three together. The fields are final and are set
 * once in the constructor.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CapturePhotoUserTask implements Runnable
{
    public final CapturePhotoActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public CapturePhotoUserTask(CapturePhotoActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {

        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {

        CapturePhotoActivity_.invokeSuperOnUserAuthenticated(this.activity, this.user, this.authResponse);
    }

}
