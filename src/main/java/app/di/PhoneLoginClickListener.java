/*
 * On a dialog click, passes the stored phone number with every plus sign removed, together with
 * the trimmed text of emailField, to the fragment's changePassword.
 */
package app.di;

import android.content.DialogInterface;
import android.widget.EditText;

public final class PhoneLoginClickListener implements DialogInterface.OnClickListener {
   public final EditText emailField;
   public final AccountSettingsFragment fragment;

   @Override
   public final void onClick(DialogInterface dialog, int result) {
      AccountSettingsFragment fragment = this.fragment;
      String profile = fragment.dataRepository.getPhoneNumber(fragment.getContext());
      // A null phone number is passed on as null; "+12" becomes "12".
      if (profile != null && profile.contains("+")) profile = profile.replace("+", "");
      fragment.changePassword(profile, this.emailField.getText().toString().trim());
   }

   public PhoneLoginClickListener(AccountSettingsFragment self, EditText emailField) {
      this.fragment = self;
      this.emailField = emailField;
   }
}
