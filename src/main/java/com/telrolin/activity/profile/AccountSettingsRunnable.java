/*
 * Holds an account settings activity, a user and an auth response as one Runnable. When run, it
 * passes all three to OSSAccountSettingsActivity_.callSuperOnUserResponse, with the user before
 * the response, and does nothing else.
 */
package com.telrolin.activity.profile;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class AccountSettingsRunnable
  implements Runnable
{
  public final OSSAccountSettingsActivity_ activity;
  public final OSSUser user;
  public final OSSAuthResponse response;
  
  public AccountSettingsRunnable(OSSAccountSettingsActivity_ paramOSSAccountSettingsActivity_, OSSUser paramOSSUser, OSSAuthResponse paramOSSAuthResponse)
  {
    this.activity = paramOSSAccountSettingsActivity_;
    this.user = paramOSSUser;
    this.response = paramOSSAuthResponse;
  }
  
  @Override
  public void run()
  {
    OSSAccountSettingsActivity_.callSuperOnUserResponse(this.activity, this.user, this.response);
  }
}
