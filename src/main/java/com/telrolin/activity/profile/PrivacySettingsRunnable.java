/*
 * Packs a privacy settings activity, a user and an auth response into a Runnable. Its run only
 * forwards the three fields, in that order, to the static OSSPrivacySettingsActivity_.superE.
 */
package com.telrolin.activity.profile;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class PrivacySettingsRunnable
  implements Runnable
{
  public final OSSPrivacySettingsActivity_ activity;
  public final OSSUser user;
  public final OSSAuthResponse response;
  
  public PrivacySettingsRunnable(OSSPrivacySettingsActivity_ paramOSSPrivacySettingsActivity_, OSSUser paramOSSUser, OSSAuthResponse paramOSSAuthResponse)
  {
    this.activity = paramOSSPrivacySettingsActivity_;
    this.user = paramOSSUser;
    this.response = paramOSSAuthResponse;
  }
  
  @Override
  public void run()
  {
    OSSPrivacySettingsActivity_.superE(this.activity, this.user, this.response);
  }
}
