/*
 * Holds an OSSEmployerActivity_, a user and an auth response so that running it passes all three
 * to OSSEmployerActivity_.callSuperOnLoginSuccess, on whichever thread executes it.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class EmployerRunnable implements Runnable {
   public final OSSEmployerActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public EmployerRunnable(final OSSEmployerActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The fields are final, so every run passes the same three references given at construction.
      OSSEmployerActivity_.callSuperOnLoginSuccess(this.activity, this.user, this.response);
   }
}
