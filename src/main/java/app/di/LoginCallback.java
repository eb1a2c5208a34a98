/*
 * Completes a login-method change started from the account settings fragment. Failure shows the
 * translated error message on the root layout, and success saves the login type and refreshes the
 * displayed login method. Both paths dismiss the progress indicator.
 */
package app.di;

import android.util.Log;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import network.ApiCallback;

import retrofit2.Response;

public final class LoginCallback extends ApiCallback<Void> {
   public final AccountSettingsFragment fragment;
   public final int loginType;

   @Override
   public final void onFailure(ApiError error) {
      AccountSettingsFragment self = this.fragment;
      String message = error.getMessage();
      self.showMessage(self.rootLayout, LocaleManager.translate(message));
      self.dismissProgress(100, true);
   }

   @Override
   public final void onResponse(Response<Void> response) {
      AccountSettingsFragment self = this.fragment;
      self.dismissProgress(100, true);
      // The constructor fixes loginType at 202, so a success saves 202 before the login method
      // display refreshes.
      int loginType = this.loginType;
      if (loginType == 202) self.dataRepository.saveLoginType(self.getActivity(), 202);
      else if (loginType == 201) self.dataRepository.saveLoginType(self.getActivity(), 201);
      else Log.e("B5.n", "Invalid login type");
      self.refreshLoginMethod();
   }

   public LoginCallback(AccountSettingsFragment self) {
      this.fragment = self;
      this.loginType = 202;
   }
}
