/*
 * A dialog click listener that unchecks the fragment's fingerprint toggle whenever the dialog
 * reports a click, ignoring which button.
 */
package app.di;

import android.content.DialogInterface;

public final class ClearCheckboxListener implements DialogInterface.OnClickListener {
   public final AccountSettingsFragment fragment;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.fragment.fingerprintToggle.setChecked(false);
   }

   public ClearCheckboxListener(AccountSettingsFragment self) {
      this.fragment = self;
   }
}
