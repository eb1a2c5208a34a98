/*
 * Binds an own-skill-list activity, a user and an auth response into a Runnable. Its run forwards
 * them, user first and response second, to the static OSSOwnSkillListActivity_.superE.
 */
package com.telrolin.activity.profile;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class OwnSkillListRunnable
  implements Runnable
{
  public final OSSOwnSkillListActivity_ activity;
  public final OSSUser user;
  public final OSSAuthResponse response;
  
  public OwnSkillListRunnable(OSSOwnSkillListActivity_ paramOSSOwnSkillListActivity_, OSSUser paramOSSUser, OSSAuthResponse paramOSSAuthResponse)
  {
    this.activity = paramOSSOwnSkillListActivity_;
    this.user = paramOSSUser;
    this.response = paramOSSAuthResponse;
  }
  
  @Override
  public void run()
  {
    OSSOwnSkillListActivity_.superE(this.activity, this.user, this.response);
  }
}
