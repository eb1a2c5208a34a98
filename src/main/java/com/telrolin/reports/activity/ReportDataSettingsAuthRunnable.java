/*
 * Holds the activity, user and auth response for a deferred onUserAuthenticated.
 * ReportDataSettingsActivity_ posts it to MainThreadExecutor, and run() forwards the three values
 * to invokeSuperOnUserAuthenticated, which reaches the superclass method.
 */
package com.telrolin.reports.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ReportDataSettingsAuthRunnable implements Runnable {
    public final ReportDataSettingsActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authUserResponse;

    public ReportDataSettingsAuthRunnable(ReportDataSettingsActivity_ activity, OSSUser user, OSSAuthResponse authUserResponse) {
        this.activity = activity;
        this.user = user;
        this.authUserResponse = authUserResponse;
    }

    @Override
    public final void run() {
        ReportDataSettingsActivity_.invokeSuperOnUserAuthenticated(this.activity, this.user, this.authUserResponse);
    }
}
