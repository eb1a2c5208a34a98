/*
 * Captures an OSSShiftApplicantActivity_, a user and an auth response and, when run, forwards them
 * to the static OSSShiftApplicantActivity_.onAuthSuccess, letting that call be handed anywhere a
 * Runnable is accepted.
 */
package com.telrolin.shift.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ShiftApplicantRunnable
    implements Runnable
{

    public final OSSShiftApplicantActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public ShiftApplicantRunnable(OSSShiftApplicantActivity_ ossshiftapplicantactivity, OSSUser ossuser, OSSAuthResponse ossauthresponse)
    {
        super();
        activity = ossshiftapplicantactivity;
        user = ossuser;
        authResponse = ossauthresponse;
    }

    public final void run()
    {
        OSSShiftApplicantActivity_.onAuthSuccess(activity, user, authResponse);
    }
}
