/*
 * Handles the buttons of the TouchIdDialog that asks how the user wants to log in. If a password
 * is already saved, the add button turns fingerprint login on at once; otherwise it opens a
 * password prompt whose OK is handled by SavePasswordClickListener. The delete button turns
 * fingerprint off, clears the stored password and login, and closes the dialog. After any click
 * the fragment records that the login method was asked and removes the dialog's transaction from
 * its queue.
 */
package app.schedule2;

import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;
import app.dialogs.TouchIdDialog;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import androidx.core.content.ContextCompat;

import device.DeviceUtils;

public final class PasswordClickListener implements BaseDialogFragment.ViewClickListener {
    public final FragmentTransaction transaction;
    public final ScheduleFragment fragment;
    public final TouchIdDialog dialog;

    public PasswordClickListener(ScheduleFragment fragment2, TouchIdDialog touchIdDialog, FragmentTransaction transaction) {
        this.fragment = fragment2;
        this.dialog = touchIdDialog;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        ScheduleFragment fragment2 = this.fragment;
        if (id == R.id.add_password_button) {
            // With a saved password no prompt is needed: the flag is set, and fingerprint settings
            // open only when none is enrolled. This path does not dismiss the TouchIdDialog.
            if (fragment2.dataRepository.getSavedPassword(fragment2.getActivity()) != null) {
                fragment2.dataRepository.setFingerprintEnabled(fragment2.getActivity(), true);
                if (!DeviceUtils.isFingerprintEnrolled(fragment2.getActivity())) {
                    DeviceUtils.openFingerprintSettings(fragment2.getActivity());
                }
            } else {
                Context context = fragment2.getContext();
                EditText editText = new EditText(context);
                editText.setSingleLine();
                editText.setTextColor(ContextCompat.getColor(fragment2.getContext(), R.color.ossDarkTextColor));
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.setFocusable(true);
                editText.requestFocus();
                // The EditText sits inside a FrameLayout so that the left and right margins in its
                // FrameLayout.LayoutParams are applied by that parent.
                FrameLayout frameLayout = new FrameLayout(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = fragment2.getResources().getDimensionPixelSize(R.dimen.ossDialogInputMarginLeftRight);
                layoutParams.rightMargin = fragment2.getResources().getDimensionPixelSize(R.dimen.ossDialogInputMarginLeftRight);
                editText.setLayoutParams(layoutParams);
                frameLayout.addView(editText);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.SavePassword.Title", "</font>"));
                builder.setMessage(FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.SavePassword.SubTitle", "</font>"));
                builder.setView(frameLayout);
                // OK passes this same EditText to SavePasswordClickListener, which reads and trims
                // its text when clicked.
                builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new SavePasswordClickListener(fragment2, editText));
                builder.setCancelable(false);
                // A null listener means Cancel only closes the prompt; nothing is saved and the
                // fingerprint flag stays as it was.
                builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
                builder.show();
            }
        } else if (view.getId() == R.id.delete_password_button) {
            fragment2.dataRepository.setFingerprintEnabled(fragment2.getActivity(), false);
            fragment2.dataRepository.setStoredPassword(fragment2.getActivity(), null);
            fragment2.dataRepository.setStoredLogin(fragment2.getActivity(), null);
            this.dialog.dismiss();
        }
        // Runs for every click, including the add path that leaves the dialog open, so the
        // login-method question is marked as asked once any button is pressed.
        fragment2.dataRepository.setLoginMethodAsked(fragment2.getActivity(), true);
        ScheduleFragment.removeDialogFromQueue(fragment2, this.transaction);
    }
}
