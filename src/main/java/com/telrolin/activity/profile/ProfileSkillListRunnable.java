/*
 * Deferred step for OSSProfileSkillListActivity_.onUserResponse, which posts it through
 * MainThreadExecutor. Its run calls callSuperOnUserResponse, which puts the values back in
 * response, then user, order and reaches the base onUserResponse.
 */
package com.telrolin.activity.profile;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ProfileSkillListRunnable
  implements Runnable
{
  public final OSSProfileSkillListActivity_ activity;
  public final OSSUser user;
  public final OSSAuthResponse response;
  
  public ProfileSkillListRunnable(OSSProfileSkillListActivity_ paramOSSProfileSkillListActivity_, OSSUser paramOSSUser, OSSAuthResponse paramOSSAuthResponse)
  {
    this.activity = paramOSSProfileSkillListActivity_;
    this.user = paramOSSUser;
    this.response = paramOSSAuthResponse;
  }
  
  @Override
  public void run()
  {
    OSSProfileSkillListActivity_.callSuperOnUserResponse(this.activity, this.user, this.response);
  }
}
