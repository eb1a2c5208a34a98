/*
 * Holds an activity, a user and an auth response from construction so they can run later as a
 * Runnable; run passes all three, in that order, to CreateShiftActivity_.callSuperOnAuthResult.
 */
package com.telrolin.activity.shift.employer.create;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserAuthTask implements Runnable {
   public final CreateShiftActivity_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public UserAuthTask(CreateShiftActivity_ activity, OSSUser user, OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      CreateShiftActivity_.callSuperOnAuthResult(this.activity, this.user, this.response);
   }
}
