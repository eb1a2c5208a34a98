/*
 * Shows a success dialog for the fragment held by the LoginMethodCallback. Its title and message
 * are built by FragmentTransactions.buildHtml from text keys wrapped in a font tag. Pressing OK
 * dismisses it and, when the device is not fingerprint-ready, opens fingerprint setup from the
 * fragment's activity. run builds and shows the dialog directly, so it has to execute on the UI
 * thread.
 */
package app.di;

import android.content.DialogInterface;
import android.text.Spanned;


import com.telrolin.manager.LocaleManager;

import device.DeviceUtils;

import app.camera.util.FragmentTransactions;

public final class SuccessDialogRunner implements Runnable {
   public final LoginMethodCallback dialogHolder;

   @Override
   public final void run() {
      LoginMethodCallback holder = this.dialogHolder;
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(holder.fragment.getContext());
      Spanned mainText = FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"), "Common.Success", "</font>");
      androidx.appcompat.app.AlertDialog.Builder params = builder;
      params.setTitle(mainText);
      params.setMessage(FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.Fingerprint.Enabled", "</font>"));
      builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SuccessDialogRunner runner = SuccessDialogRunner.this;
            if (!DeviceUtils.isFingerprintReady(runner.dialogHolder.fragment.getContext())) {
               DeviceUtils.openFingerprintSetup(runner.dialogHolder.fragment.getActivity());
            }
         }
      });
      // Back presses and outside touches do not close the dialog, so the OK handler is what runs
      // the fingerprint check.
      params.setCancelable(false);
      builder.show();
   }

   public SuccessDialogRunner(LoginMethodCallback dialogHolder) {
      this.dialogHolder = dialogHolder;
   }
}
