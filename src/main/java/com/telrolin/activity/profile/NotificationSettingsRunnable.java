/*
 * Holds a notification settings activity together with a user and an auth response. When run, it
 * hands the three, in activity, user, response order, to the static
 * OSSNotificationSettingsActivity_.callSuperOnUserResponse, and that call is the whole of run.
 */
package com.telrolin.activity.profile;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class NotificationSettingsRunnable
  implements Runnable
{
  public final OSSNotificationSettingsActivity_ activity;
  public final OSSUser user;
  public final OSSAuthResponse response;
  
  public NotificationSettingsRunnable(OSSNotificationSettingsActivity_ paramOSSNotificationSettingsActivity_, OSSUser paramOSSUser, OSSAuthResponse paramOSSAuthResponse)
  {
    this.activity = paramOSSNotificationSettingsActivity_;
    this.user = paramOSSUser;
    this.response = paramOSSAuthResponse;
  }
  
  @Override
  public void run()
  {
    OSSNotificationSettingsActivity_.callSuperOnUserResponse(this.activity, this.user, this.response);
  }
}
