/*
 * Captures an activity, user and auth response in final fields. When it runs, it forwards them to
 * PayrollCompanyDetailsActivity_.invokeOnUserLoaded in activity, user, response order.
 */
package com.telrolin.activity.payroll;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class PayrollCompanyDetailsAuthRunnable implements Runnable {
    public final PayrollCompanyDetailsActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public PayrollCompanyDetailsAuthRunnable(final PayrollCompanyDetailsActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        PayrollCompanyDetailsActivity_.invokeOnUserLoaded(activity, user, response);
    }
}
