/*
 * Defers a call to PhotoUploadActivity_.handleAuthResponse: the constructor captures the generated
 * activity, the user and the auth response, and run passes all three on unchanged whenever the
 * Runnable is executed.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class PhotoUploadAuthRunnable implements Runnable {
    public final PhotoUploadActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;


    public PhotoUploadAuthRunnable(PhotoUploadActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    public void run() {
        PhotoUploadActivity_.handleAuthResponse(activity, user, authResponse);
    }
}
