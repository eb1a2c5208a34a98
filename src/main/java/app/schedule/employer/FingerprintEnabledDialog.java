/*
 * A Runnable that shows a success dialog, built from the context of the ScheduleFragment held by a
 * ProfileTask. The dialog has only an OK button. After closing, OK requests the device permission
 * if it hasn't been granted.
 */
package app.schedule.employer;

import android.content.DialogInterface;

import com.telrolin.manager.LocaleManager;

import device.DeviceUtils;
import app.camera.util.FragmentTransactions;
import tasks.ProfileTask;

public final class FingerprintEnabledDialog implements Runnable {
    public final ProfileTask holder;

    public FingerprintEnabledDialog(ProfileTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The holder's fragment is cast to ScheduleFragment, so this only works when the task was
        // created with one, as LoginPasswordListener does.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(((ScheduleFragment) this.holder.fragment).getContext());
        builder.setTitle(FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"), "Common.Success", "</font>"));
        builder.setMessage(FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.Fingerprint.Enabled", "</font>"));
        builder.setPositiveButton(LocaleManager.translate("Common.Ok"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The permission check runs after the dialog closes, so any system prompt
                        // appears over the screen, not over this dialog.
                        if (!DeviceUtils.hasPermission(((ScheduleFragment) FingerprintEnabledDialog.this.holder.fragment).getActivity())) {
                            DeviceUtils.requestPermission(((ScheduleFragment) FingerprintEnabledDialog.this.holder.fragment).getActivity());
                        }
                    }
                });
        // Not cancelable, so the permission step is reached only through OK.
        builder.setCancelable(false);
        builder.show();
    }
}
