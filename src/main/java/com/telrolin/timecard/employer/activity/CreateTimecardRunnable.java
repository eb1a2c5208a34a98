/*
 * Runnable that keeps an activity, a user and an auth response captured at construction and, when
 * run, passes them to CreateTimecardActivity_.callSuperAuthResult, so the activity's base
 * auth-result handling runs on whichever thread executes this runnable.
 */
package com.telrolin.timecard.employer.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CreateTimecardRunnable
    implements Runnable
{

    public final com.telrolin.timecard.employer.activity.CreateTimecardActivity_ activity;
    public final com.telrolin.rest.model.OSSAuthResponse response;
    public final com.telrolin.rest.model.OSSUser user;

    public CreateTimecardRunnable(com.telrolin.timecard.employer.activity.CreateTimecardActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run()
    {
        CreateTimecardActivity_.callSuperAuthResult(activity, user, response);
    }
}
