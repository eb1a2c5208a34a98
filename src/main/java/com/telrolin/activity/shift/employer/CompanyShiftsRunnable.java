/*
 * Keeps an activity, a user and an auth response in final fields set once by the constructor, so
 * that run() can later pass all three, activity first, to
 * OSSCompanyShiftsListViewActivity_.callSuperOnUserAuthenticated.
 */
package com.telrolin.activity.shift.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CompanyShiftsRunnable implements Runnable {

    public final OSSUser user;
    public final OSSAuthResponse auth;
    public final OSSCompanyShiftsListViewActivity_ activity;


    public CompanyShiftsRunnable(OSSCompanyShiftsListViewActivity_ _activity, OSSUser _user, OSSAuthResponse _auth)
    {
        activity = _activity;
        user = _user;
        auth = _auth;
    }

    @Override public final void run()
    {
        OSSCompanyShiftsListViewActivity_.callSuperOnUserAuthenticated(activity, user, auth);
    }
}
