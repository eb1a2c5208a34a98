/*
 * Defers a call to ManagerNotesActivity_.callSuperE: the constructor keeps the generated activity,
 * the user and the auth response, and run hands all three over unchanged whenever the Runnable is
 * executed.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ManagerNotesAuthRunnable implements Runnable {
    public final ManagerNotesActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;


    public ManagerNotesAuthRunnable(ManagerNotesActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    public void run() {
        ManagerNotesActivity_.callSuperE(activity, user, authResponse);
    }
}
