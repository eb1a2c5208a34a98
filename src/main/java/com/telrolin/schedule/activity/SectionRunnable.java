/*
 * Stores a SectionActivity_, a user and an auth response and, when run, hands all three to the
 * static SectionActivity_.invokeSuperOnUserLoaded, so that call can be posted and made later.
 */
package com.telrolin.schedule.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SectionRunnable implements Runnable
{
    public final SectionActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse authResponse;

    public SectionRunnable(final SectionActivity_ activity, final OSSUser user, final OSSAuthResponse authResponse) {
        this.activity = activity;
        this.user = user;
        this.authResponse = authResponse;
    }

    @Override
    public final void run() {
        SectionActivity_.invokeSuperOnUserLoaded(this.activity, this.user, this.authResponse);
    }
}
