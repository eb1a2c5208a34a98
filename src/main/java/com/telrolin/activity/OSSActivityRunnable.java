/*
 * Holds an OSSActivity_, a user and an auth response so that running it passes all three to
 * OSSActivity_.callSuperUserAuthenticated, on whichever thread executes it.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class OSSActivityRunnable implements Runnable {
   public final OSSActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public OSSActivityRunnable(final OSSActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The static helper takes activity, user and response in the same order as the constructor.
      OSSActivity_.callSuperUserAuthenticated(this.activity, this.user, this.response);
   }
}
