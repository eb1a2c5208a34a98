/*
 * Handles the choice made in the login-method picker that SettingsFragment opens. Picking the
 * method already in use does nothing. Otherwise index 0 creates a new CallbackManager, keeps it on
 * the fragment, and starts the login.FacebookManager flow with the email permission. Index 1 opens
 * PasswordChangeFragment_ in the fragment container, flagged to switch the login to a password.
 */
package app.di;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;

import com.telrolin.R;

import java.util.Arrays;
import java.util.List;

public final class LoginMethodListener implements BaseDialogFragment.IntSelectedListener {
    public final AccountSettingsFragment fragment;

    public LoginMethodListener(AccountSettingsFragment accountSettingsFragment) {
        this.fragment = accountSettingsFragment;
    }

    // Index 0 switches to Facebook login (202), index 1 to login with a password (201).
    @Override
    public final void onIndexSelected(int index) {
        AccountSettingsFragment accountSettingsFragment = this.fragment;
        if (index == 0) {
            if (accountSettingsFragment.loginMethod != 202) {
                // The manager is stored on the fragment before login starts and is the one the
                // FacebookLoginListener is registered on, so the fragment holds the dispatcher for
                // that listener.
                accountSettingsFragment.resultDispatcher = new auth.CallbackManager();
                login.FacebookManager loginManager = login.FacebookManager.getInstance();
                List asList = Arrays.asList(new String[]{"email"});
                login.FacebookManager.ActivityStarter wrapper = new login.FacebookManager.ActivityStarter(accountSettingsFragment.getActivity());
                login.FacebookManager.checkPermissions(asList);
                List request = loginManager.createLoginRequest(asList);
                loginManager.logIn(wrapper, request);
                login.FacebookManager.getInstance().registerCallback(accountSettingsFragment.resultDispatcher, new FacebookLoginListener(accountSettingsFragment));
            }
        } else if (index == 1) {
            if (accountSettingsFragment.loginMethod != 201) {
                FragmentManager fragmentManager = accountSettingsFragment.getFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                PasswordChangeFragment_ passwordChangeFragment = new PasswordChangeFragment_();
                Bundle bundle = new Bundle();
                // This is true here, while the change-password row in SettingsFragment passes
                // false.
                bundle.putBoolean("change_login_with_password", true);
                passwordChangeFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, passwordChangeFragment);
                // Back returns to the settings screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }
}
