/*
 * Carries an authentication response and its user so the authenticated callback can run later as a
 * Runnable; run hands both to the activity's callSuperOnUserAuthenticated, which runs the base
 * class handler.
 */
package com.telrolin.notes;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AuthResponseRunnable implements Runnable {
   public final com.telrolin.notes.NoteActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public AuthResponseRunnable(com.telrolin.notes.NoteActivity_ activity,
       OSSUser user, OSSAuthResponse response) {
     this.activity = activity;
     this.user = user;
     this.response = response;
   }

   @Override
   public void run() {
       activity.callSuperOnUserAuthenticated(response, user);
   }
}
