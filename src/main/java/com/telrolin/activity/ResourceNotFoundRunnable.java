/*
 * Holds an OSSResourceNotFoundActivity_, a user and an auth response so that running it passes all
 * three to OSSResourceNotFoundActivity_.invokeSuperUserAuthenticated, on whichever thread executes
 * it.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ResourceNotFoundRunnable implements Runnable {
   public final OSSResourceNotFoundActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public ResourceNotFoundRunnable(final OSSResourceNotFoundActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The static helper takes activity, user and response in constructor order; running this
      // twice repeats the call.
      OSSResourceNotFoundActivity_.invokeSuperUserAuthenticated(this.activity, this.user, this.response);
   }
}
