/*
 * Holds an activity, a user and an auth response in final fields and, when run, passes all three
 * to the static AddProfilePictureActivity_.dispatchOnAuthenticated, so that call can be queued as
 * a Runnable and made later.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AddProfilePictureRunnable implements Runnable {

    public final AddProfilePictureActivity_ activity;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public AddProfilePictureRunnable(AddProfilePictureActivity_ activity, OSSUser user, OSSAuthResponse response) {

        this.activity = activity;
        this.user = user;
        this.response = response;
    }

    @Override
    public final void run() {

        AddProfilePictureActivity_.dispatchOnAuthenticated(activity, user, response);
    }
}
