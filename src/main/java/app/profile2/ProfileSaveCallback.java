/*
 * Handles the response to the profile update sent by ProfileEditFragment. On failure it shows the
 * translated error and brings back the save button. On success it copies the values sent into the
 * session user and calls the host activity's onUserUpdated, which requires the host to be a
 * BaseActivity. It then sets RESULT_OK and shows a success snackbar whose dismissal closes the
 * screen through SnackbarDismissCallback.
 */
package app.profile2;

import android.app.Activity;
import android.view.View;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUser;

import network.ApiCallback;
import retrofit2.Response;

public final class ProfileSaveCallback extends ApiCallback<Void> {
   public final ProfileBasicInfoFragment owner;
   public final OSSUser user;

   public ProfileSaveCallback(ProfileBasicInfoFragment owner, OSSUser user) {
      this.owner = owner;
      this.user = user;
   }

   @Override
   public void onFailure(ApiError error) {
      ProfileBasicInfoFragment fragment = this.owner;
      // The error's message is used as the translation key.
      fragment.showError(fragment.rootLayout, LocaleManager.translate(error.getMessage()));
      fragment.updateProgress(100, true);
      // This brings back the button hidden when saving started, so the user can
      // retry.
      fragment.saveButton.setVisibility(View.VISIBLE);
   }

   @Override
   public void onSuccess(Response<Void> response) {
      ProfileBasicInfoFragment fragment = this.owner;
      fragment.updateProgress(100, true);
      // The values come from the request body that was sent, since the response carries no body
      // (Void).
      SessionManager.getInstance().user.email = this.user.email;
      SessionManager.getInstance().user.first_name = this.user.first_name;
      SessionManager.getInstance().user.last_name = this.user.last_name;
      SessionManager.getInstance().user.description = this.user.description;
      SessionManager.getInstance().user.phone = this.user.phone;
      // The session address is replaced only when a suggestion was picked, matching what
      // sendProfileUpdate sent.
      if(fragment.selectedAddress != null) {
         SessionManager.getInstance().user.address = fragment.selectedAddress;
      }

      ((BaseActivity)fragment.getActivity()).onUserUpdated();
      fragment.getActivity().setResult(Activity.RESULT_OK);
      fragment.showErrorWithCallback(fragment.rootLayout, LocaleManager.translate("Common.Success"), new SnackbarDismissCallback(this));
   }
}
