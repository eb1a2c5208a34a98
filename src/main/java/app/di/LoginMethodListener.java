package app.di;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;

import com.telrolin.R;

import java.util.Arrays;
import java.util.List;

/**
 * Handles the choice made in the login-method picker. An index outside 0..1, or the method that is
 * already active, leaves everything unchanged.
 */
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
            // Reselecting 202 while it is already the stored method starts no new login flow.
            if (accountSettingsFragment.loginMethod != 202) {
                // A new resultDispatcher is stored for each switch, so the call on the last line
                // receives the one for this attempt.
                accountSettingsFragment.resultDispatcher = new z1.d_2();
                D1.r_2 loginManager = D1.r_2.b();
                // The permission list holds only "email".
                List asList = Arrays.asList(new String[]{"email"});
                A.k_2 wrapper = new A.k_2(accountSettingsFragment);
                D1.r_2.h(asList);
                D1.o_2.d_2 request = loginManager.a(asList);
                loginManager.g(new D1.r_2.d_2(wrapper), request);
                D1.r_2.b().f(accountSettingsFragment.resultDispatcher, new FacebookLoginListener(accountSettingsFragment));
            }
        } else if (index == 1) {
            if (accountSettingsFragment.loginMethod != 201) {
                FragmentManager fragmentManager = accountSettingsFragment.getFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                PasswordChangeFragment2 passwordChangeFragment2 = new PasswordChangeFragment2();
                Bundle bundle = new Bundle();
                // true marks this as switching the login method to password. The change-password
                // row in SettingsFragment passes false.
                bundle.putBoolean("change_login_with_password", true);
                passwordChangeFragment2.setArguments(bundle);
                transaction.replace(R.id.fragment_container, passwordChangeFragment2);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }
}
