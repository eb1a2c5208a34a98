/*
 * Defers a call to ViewTimeClockActivity_.handleAuthResponse: the constructor captures the
 * generated activity, the user and the auth response, and run passes all three on unchanged
 * whenever the Runnable is executed.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ViewTimeClockAuthRunnable implements Runnable {
    public final ViewTimeClockActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;


    public ViewTimeClockAuthRunnable(ViewTimeClockActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    public void run() {
        ViewTimeClockActivity_.handleAuthResponse(activity, user, authResponse);
    }
}
