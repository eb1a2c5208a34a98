/*
 * Holds a TaxFormsActivity_, a user and an auth response, and is what
 * TaxFormsActivity_.onUserLoaded posts to MainThreadExecutor. run() passes them to
 * dispatchUserLoaded, which reorders them into superOnUserLoaded(response, user).
 */
package com.telrolin.activity.payroll;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class TaxFormsAuthRunnable implements Runnable {
    public final TaxFormsActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public TaxFormsAuthRunnable(final TaxFormsActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        TaxFormsActivity_.dispatchUserLoaded(activity, user, response);
    }
}
