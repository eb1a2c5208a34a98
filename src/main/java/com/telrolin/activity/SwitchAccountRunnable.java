/*
 * Captures an activity, a user and an auth response so that the call to
 * OSSSwitchAccountActivity_.handleAuthResponse can be passed around as a Runnable and run later
 * with those values.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SwitchAccountRunnable implements Runnable {
   public final OSSSwitchAccountActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse authResponse;

   public SwitchAccountRunnable(OSSSwitchAccountActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
      this.activity = activity;
      this.user = user;
      this.authResponse = authResponse;
   }

   @Override
   public void run() {
      OSSSwitchAccountActivity_.handleAuthResponse(this.activity, this.user, this.authResponse);
   }
}
