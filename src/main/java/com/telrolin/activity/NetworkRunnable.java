/*
 * Holds a NetworkActivity_, a user and an auth response so that running it passes all three to
 * NetworkActivity_.callSuperUserAuthenticated, on whichever thread executes it.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class NetworkRunnable implements Runnable {
   public final NetworkActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public NetworkRunnable(final NetworkActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The fields are final, so each run passes the same references given at construction.
      NetworkActivity_.callSuperUserAuthenticated(this.activity, this.user, this.response);
   }
}
