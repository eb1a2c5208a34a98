/*
 * Shows a success dialog telling the user that fingerprint login is enabled, built on the context
 * of the ProfileTask's target cast to ScheduleFragment. Pressing OK dismisses it and, when the
 * device has no enrolled fingerprint, opens the fingerprint settings.
 */
package app.schedule2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.camera.util.FragmentTransactions;

import com.telrolin.manager.LocaleManager;

import profile.ProfileTask;

import device.DeviceUtils;

public final class FingerprintEnabledTask implements Runnable {
    public final ProfileTask task;

    public FingerprintEnabledTask(ProfileTask profileTask) {
        this.task = profileTask;
    }

    @Override
    public final void run() {
        // task.target must be a ScheduleFragment; any other target makes this cast throw
        // ClassCastException.
        AlertDialog.Builder builder = new AlertDialog.Builder(((ScheduleFragment) this.task.target).getContext());
        builder.setTitle(FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"), "Common.Success", "</font>"));
        builder.setMessage(FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.Fingerprint.Enabled", "</font>"));
        builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                FingerprintEnabledTask fingerprintEnabledTask = FingerprintEnabledTask.this;
                if (!DeviceUtils.isFingerprintEnrolled(((ScheduleFragment) fingerprintEnabledTask.task.target).getActivity())) {
                    DeviceUtils.openFingerprintSettings(((ScheduleFragment) fingerprintEnabledTask.task.target).getActivity());
                }
            }
        });
        // With cancel disabled, the user can only leave through OK, so closing the dialog goes
        // through the enrolment check.
        builder.setCancelable(false);
        builder.show();
    }
}
