/*
 * Keeps a FilterPositionActivity_, a user and an auth response in final fields, so that run() can
 * hand them to FilterPositionActivity_.callSuperOnUserAuthenticated in activity, user, auth order
 * whenever it executes.
 */
package com.telrolin.activity.shift.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class FilterPositionRunnable implements Runnable {

    public final OSSUser user;
    public final FilterPositionActivity_ activity;
    public final OSSAuthResponse auth;

    public FilterPositionRunnable(FilterPositionActivity_ _activity, OSSUser _user, OSSAuthResponse _auth)
    {
        activity = _activity;
        user = _user;
        auth = _auth;
    }

    @Override public final void run()
    {
        FilterPositionActivity_.callSuperOnUserAuthenticated(activity, user, auth);
    }
}
