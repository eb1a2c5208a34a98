/*
 * Captures a DailyReportActivity_, a user and an auth response when built, and when run passes all
 * three unchanged to DailyReportActivity_.invokeSuperOnLoggedIn, so that login callback can be
 * queued as a Runnable.
 */
package com.telrolin.reports.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class DailyReportAuthRunnable implements Runnable {
    public final DailyReportActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authUserResponse;

    public DailyReportAuthRunnable(DailyReportActivity_ dailyReportActivity, OSSUser user, OSSAuthResponse authUserResponse) {
        this.activity = dailyReportActivity;
        this.user = user;
        this.authUserResponse = authUserResponse;
    }

    @Override
    public final void run() {
        DailyReportActivity_.invokeSuperOnLoggedIn(this.activity, this.user, this.authUserResponse);
    }
}
