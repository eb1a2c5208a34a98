/*
 * Holds an AddNoteActivity_, a user and an auth response so that running it, on whichever thread
 * executes it, hands all three to AddNoteActivity_.invokeSuperUserAuthenticated.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AddNoteRunnable implements Runnable {
   public final AddNoteActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public AddNoteRunnable(final AddNoteActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The static helper takes activity, user and response in that order, matching the
      // constructor.
      AddNoteActivity_.invokeSuperUserAuthenticated(this.activity, this.user, this.response);
   }
}
