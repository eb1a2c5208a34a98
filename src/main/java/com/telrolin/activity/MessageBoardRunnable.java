/*
 * Holds a MessageBoardActivity_, a user and an auth response so that running it passes all three
 * to MessageBoardActivity_.callSuperUserAuthenticated, on whichever thread executes it.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class MessageBoardRunnable implements Runnable {
   public final MessageBoardActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public MessageBoardRunnable(final MessageBoardActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The helper takes activity, user and response in constructor order; running this twice
      // repeats the call.
      MessageBoardActivity_.callSuperUserAuthenticated(this.activity, this.user, this.response);
   }
}
