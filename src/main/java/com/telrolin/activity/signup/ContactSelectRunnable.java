/*
 * Holds an activity, a user and an auth response so that
 * OSSSContactSelectListActivity_.invokeSuperUserAuth can be called later as a Runnable.
 */
package com.telrolin.activity.signup;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ContactSelectRunnable
    implements Runnable
{

    public final OSSSContactSelectListActivity_ activity;
    public final OSSAuthResponse response;
    public final OSSUser user;

    public ContactSelectRunnable(OSSSContactSelectListActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run()
    {
        // The constructor sets all three final fields once, so every run passes the same values in
        // the same order.
        OSSSContactSelectListActivity_.invokeSuperUserAuth(activity, user, response);
    }
}
