/*
 * Runnable that carries a CreateTimeOffEmployerActivity_ together with a user and an auth
 * response. When run, it passes all three to that activity's static callSuperE, with the user
 * before the response.
 */
package com.telrolin.timeoff.activity.employer;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserAuthRunnable implements Runnable {
  public final CreateTimeOffEmployerActivity_ activity;
  
  public final OSSUser user;
  
  public final OSSAuthResponse response;
  
  public UserAuthRunnable(CreateTimeOffEmployerActivity_ activity, OSSUser user, OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
  }
  
  @Override
  public void run() {
    CreateTimeOffEmployerActivity_.callSuperE(this.activity, this.user, this.response);
  }
}
