/*
 * Wraps an employer shift-detail activity, a user and an auth response in a Runnable. When run, it
 * hands all three to ShiftDetailEmployerActivity_.invokeSuperHandleUserAuth. The references are
 * fixed at construction.
 */
package com.telrolin.shift;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class EmployerDetailLoader implements Runnable {

    public final ShiftDetailEmployerActivity_ activity;
    public final OSSAuthResponse response;
    public final OSSUser user;

    public EmployerDetailLoader(ShiftDetailEmployerActivity_ activity, OSSUser user, OSSAuthResponse response) {
        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {
        ShiftDetailEmployerActivity_.invokeSuperHandleUserAuth(activity, user, response);
    }

}
