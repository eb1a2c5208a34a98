/*
 * Captures an activity, a user and an auth response so that
 * WhoElseIsOnActivity_.callSuperUserAuthenticated can be passed around as a Runnable and run later
 * with those values.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class WhoElseIsOnRunnable implements Runnable {
   public final WhoElseIsOnActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse authResponse;

   public WhoElseIsOnRunnable(WhoElseIsOnActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
      this.activity = activity;
      this.user = user;
      this.authResponse = authResponse;
   }

   @Override
   public void run() {
      WhoElseIsOnActivity_.callSuperUserAuthenticated(this.activity, this.user, this.authResponse);
   }
}
