/*
 * Stores an activity, user and auth response in final fields for deferred delivery. run() calls
 * PaystubsActivity_.dispatchOnUserAuthenticated with them in activity, user, response order.
 */
package com.telrolin.activity.payroll;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class PaystubsAuthRunnable implements Runnable {
    public final PaystubsActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public PaystubsAuthRunnable(final PaystubsActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        PaystubsActivity_.dispatchOnUserAuthenticated(activity, user, response);
    }
}
