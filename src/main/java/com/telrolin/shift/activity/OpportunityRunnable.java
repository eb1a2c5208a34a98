/*
 * Captures an OpportunityActivity_, a user and an auth response, and forwards them to the static
 * OpportunityActivity_.onAuthSuccess when run, so that call can be handed anywhere a Runnable is
 * accepted.
 */
package com.telrolin.shift.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class OpportunityRunnable
    implements Runnable
{

    public final OpportunityActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public OpportunityRunnable(OpportunityActivity_ opportunityactivity_, OSSUser oss2, OSSAuthResponse oss3)
    {
        super();
        activity = opportunityactivity_;
        user = oss2;
        authResponse = oss3;
    }

    public final void run()
    {
        OpportunityActivity_.onAuthSuccess(activity, user, authResponse);
    }
}
