/*
 * Captures a ShowShiftInteractionsActivity_, a user and an auth response and, when run, forwards
 * them to the static ShowShiftInteractionsActivity_.onAuthSuccess, letting that call be handed
 * anywhere a Runnable is accepted.
 */
package com.telrolin.shift.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ShiftInteractionsRunnable
    implements Runnable
{

    public final ShowShiftInteractionsActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public ShiftInteractionsRunnable(ShowShiftInteractionsActivity_ showshiftinteractionsactivity, OSSUser ossuser, OSSAuthResponse ossauthresponse)
    {
        super();
        activity = showshiftinteractionsactivity;
        user = ossuser;
        authResponse = ossauthresponse;
    }

    public final void run()
    {
        ShowShiftInteractionsActivity_.onAuthSuccess(activity, user, authResponse);
    }
}
