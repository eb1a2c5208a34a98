/*
 * Carries an activity, a user and an auth response to MainThreadExecutor; when run, it calls
 * OSSUserProfileActivity_.callHandleUserAuth, which ends in the superclass handleUserAuth.
 */
package com.telrolin.activity.profile.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserAuthRunnable implements Runnable {
  public final OSSUserProfileActivity_ activity;

  public final OSSAuthResponse authResponse;

  public final OSSUser user;

  public UserAuthRunnable(OSSUserProfileActivity_ activity, OSSUser user,
      OSSAuthResponse authResponse) {
    this.activity = activity;
    this.user = user;
    this.authResponse = authResponse;
  }

  @Override
  public void run() {
    OSSUserProfileActivity_.callHandleUserAuth(activity, user, authResponse);
  }
}
