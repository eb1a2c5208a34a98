/*
 * Serves the account settings fragment in two roles. As a Facebook login callback it sends the new
 * access token to the account update and clears stored biometric credentials. As a selection
 * listener it applies the chosen timezone. Both paths act on the fragment passed to the
 * constructor, while the cancel and error callbacks only log.
 */
package app.di;

import android.util.Log;

import app.dialogs.SelectionListener;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import fblogin.LoginOutcome;

public final class FacebookLoginListener implements SelectionListener, com.facebook.n_2 {
   public final AccountSettingsFragment fragment;

   @Override
   public void a() {
      boolean enabled = AppUtils.useAltPrefKey;
      Log.i("oss", "Cancelled..");
   }

   public FacebookLoginListener(AccountSettingsFragment self) {
      this.fragment = self;
   }

   /**
    * Sends {"method":"facebook","access_token":token} through updateAccount, then turns biometric
    * login off and nulls the stored username and password.
    */
   @Override
   public void i(LoginOutcome result) {
      String accessToken = ((com.facebook.a_2) result.accessToken).e;
      com.google.gson.JsonObject body = new com.google.gson.JsonObject();
      body.addProperty("method", "facebook");
      body.addProperty("access_token", accessToken);
      AccountSettingsFragment fragment = this.fragment;
      fragment.updateAccount(body);
      BaseActivity activity = (BaseActivity) fragment.getActivity();
      activity.preferences.setBiometricEnabled(activity, false);
      activity.preferences.setStoredUsername(activity, null);
      activity.preferences.setStoredPassword(activity, null);
   }

   /**
    * Positions are one-based: position 1 shows timezoneNames[0] and sends timezoneIds[0], so
    * position 0 would index -1 and throw.
    */
   @Override
   public void onSelected(int position) {
      AccountSettingsFragment fragment = this.fragment;
      OSSCustomFontTextView valueView = fragment.timezoneValue;
      String[] names = fragment.timezoneNames;
      int index = position - 1;
      valueView.setText(names[index]);
      if (AppUtils.useAltPrefKey) fragment.setTimezone(fragment.timezoneIds[index]);
      else fragment.updateTimezone(fragment.timezoneIds[index]);
   }

   @Override
   public void p(com.facebook.p_2 error) {
      AppUtils.logError("Error:-".concat(error.toString()));
   }
}
