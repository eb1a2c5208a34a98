/*
 * Closes the profile edit screen once the success snackbar is dismissed, by pressing back on the
 * owner fragment's activity.
 */
package app.profile2;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissCallback extends Snackbar.Callback {
   public final ProfileSaveCallback saveCallback;

   public SnackbarDismissCallback(ProfileSaveCallback saveCallback) {
      this.saveCallback = saveCallback;
   }

   @Override
   public void onDismissed(Snackbar snackbar, int event) {
      ProfileSaveCallback callback = this.saveCallback;
      // Skipped when the fragment is no longer added, since its activity may then be gone.
      if(callback.owner.isAdded()) {
         callback.owner.getActivity().onBackPressed();
      }

   }

   @Override
   public void onShown(Snackbar snackbar) {
   }
}
