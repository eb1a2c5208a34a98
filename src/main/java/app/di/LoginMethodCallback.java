/*
 * Handles the result of the login that changePassword makes with the new password. Either way it
 * first passes 100 and true to the fragment's showProgress. On success it saves the password for
 * fingerprint login and posts a success dialog on the UI thread. On error it shows the translated
 * message and unchecks the fingerprint toggle.
 */
package app.di;

import callbacks.ResultCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;

import java.io.Serializable;

public final class LoginMethodCallback implements ResultCallback {

    public final AccountSettingsFragment fragment;

    public final String newPassword;

    public LoginMethodCallback(AccountSettingsFragment fragment, String newPassword) {
        this.fragment = fragment;
        this.newPassword = newPassword;
    }

    @Override
    public final void onSuccess(Serializable result) {
        String str = (String) result;
        AccountSettingsFragment accountSettingsFragment = fragment;
        accountSettingsFragment.showProgress(100, true);
        ((BaseActivity) accountSettingsFragment.getActivity()).saveFingerprintPassword(newPassword);
        // The dialog runner gets this callback, not the fragment.
        accountSettingsFragment.getActivity().runOnUiThread(new SuccessDialogRunner(this));
    }

    @Override
    public final void onError(String error) {
        AccountSettingsFragment accountSettingsFragment = fragment;
        accountSettingsFragment.showProgress(100, true);
        accountSettingsFragment.showError(accountSettingsFragment.rootLayout, LocaleManager.translate(error));
        // If the toggle was on, unchecking it runs the off branch of the listener that
        // refreshProfileViews set, which clears the stored fingerprint flag, password and login.
        accountSettingsFragment.fingerprintToggle.setChecked(false);
    }
}
