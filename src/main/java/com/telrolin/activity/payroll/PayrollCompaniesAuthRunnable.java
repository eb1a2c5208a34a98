/*
 * Carries an activity, a user and an auth response so they can be passed on later as a Runnable.
 * run() hands all three to PayrollCompaniesActivity_.invokeOnUserLoaded, with the user placed
 * before the response.
 */
package com.telrolin.activity.payroll;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class PayrollCompaniesAuthRunnable implements Runnable {
    public final PayrollCompaniesActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public PayrollCompaniesAuthRunnable(final PayrollCompaniesActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        PayrollCompaniesActivity_.invokeOnUserLoaded(activity, user, response);
    }
}
