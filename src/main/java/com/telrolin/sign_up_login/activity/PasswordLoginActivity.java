package com.telrolin.sign_up_login.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.AuthenticatorUtils;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.KeyguardUtils;
import androidx.biometric.PackageUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.L_2;
import com.google.android.material.textfield.TextInputLayout;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAuthRequest;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PasswordLoginActivity extends SignUpBaseActivity implements TextWatcher, TextView.OnEditorActionListener {
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout passwordLayout;
    public EditText passwordField;
    public Button loginButton;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView forgotPasswordText;
    public OSSCustomFontTextView otherAccountText;
    public String phoneNumber;
    public String storedPhoneNumber;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        if (phoneNumber!=null && phoneNumber.contains("+")) {
            phoneNumber = phoneNumber.replace("+", "");
        }
        if (storedPhoneNumber != null) {
            titleText.setText(storedPhoneNumber);
        } else {
            titleText.setText("+" + phoneNumber);
        }
        forgotPasswordText.setText(LocaleManager.translate("Welcome.ForgotPassword"));
        otherAccountText.setText(LocaleManager.translate("Welcome.SignInUsingAnotherAccount"));
        loginButton.setText(LocaleManager.translate("Default.LogIn"));
        passwordLayout.setHint(LocaleManager.translate("Welcome.EnterPassword.PlaceHolder"));
        passwordField.setOnEditorActionListener(this);
        passwordField.addTextChangedListener(this);
        decryptPassword();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            if (loginButton.getVisibility() == View.INVISIBLE)
                loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            attemptLogin();
        }
        return false;
    }

    public final void attemptLogin() {
        AppUtils.hideKeyboard(this);
        preferenceStore.saveLoginType(this, 201);
        if (storedPhoneNumber != null) {
            signIn(storedPhoneNumber, phoneNumber, passwordField.getText().toString());
        } else {
            authenticate(new OSSAuthRequest(phoneNumber, passwordField.getText().toString()));
        }
    }

    // Builds the fingerprint prompt and shows it when biometric login is enabled
    private void decryptPassword() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DecryptPasswordTask callback = new DecryptPasswordTask((LoginPasswordActivity_) this);
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        BiometricViewModel viewModel = new ViewModelProvider(this).get(BiometricViewModel.class);
        viewModel.a = executor;
        viewModel.b = callback;
        String title = LocaleManager.translate("Login.Dialog.Fingerprint.LogOn.Title");
        String description = LocaleManager.translate("Login.Dialog.Fingerprint.LogOn.SubTitle");
        String cancelString = LocaleManager.translate("Common.Cancel").toUpperCase();
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (!AuthenticatorUtils.b(0)) {
            throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                    + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
        }
        if (TextUtils.isEmpty(cancelString)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty(cancelString);
        L_2 promptInfo = new L_2(title, description, cancelString);
        if (!preferenceStore.isBiometricLoginEnabled(this)) {
            return;
        }
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            return;
        }
        if (fragmentManager.G()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            return;
        }
        BiometricFragment fragment = (BiometricFragment) fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");
        if (fragment == null) {
            fragment = new BiometricFragment();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.f(0, fragment, "androidx.biometric.BiometricFragment", 1);
            transaction.k(true);
            fragmentManager.s(true);
            fragmentManager.y();
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            return;
        }
        BiometricViewModel fragmentViewModel = fragment.b;
        fragmentViewModel.c = promptInfo;
        int sdkInt = Build.VERSION.SDK_INT;
        fragmentViewModel.d = null;
        if (fragment.i()) {
            fragment.b.h = fragment.getString(2131886184);
        } else {
            fragment.b.h = null;
        }
        if (fragment.i()) {
            androidx.biometric.BiometricManager.DefaultInjector injector = new androidx.biometric.BiometricManager.DefaultInjector(activity);
            androidx.biometric.BiometricManager biometricManager = new androidx.biometric.BiometricManager(injector);
            int result;
            if (sdkInt < 30) {
                if (!AuthenticatorUtils.b(255)) {
                    result = -2;
                } else {
                    Context context = injector.a;
                    KeyguardManager keyguardManager = KeyguardUtils.a(context);
                    result = 12;
                    if (keyguardManager != null) {
                        if (AuthenticatorUtils.a(255)) {
                            KeyguardManager credentialKeyguard = KeyguardUtils.a(context);
                            result = !(credentialKeyguard == null ? false : KeyguardUtils.b(credentialKeyguard)) ? 11 : 0;
                        } else if (sdkInt == 29) {
                            BiometricManager platformManager = biometricManager.a;
                            if (platformManager == null) {
                                Log.e("BiometricManager",
                                        "Failure in canAuthenticate(). BiometricManager was null.");
                                result = 1;
                            } else {
                                result = androidx.biometric.BiometricManager.Api29Impl.a(platformManager);
                            }
                        } else if (sdkInt != 28) {
                            result = biometricManager.a();
                        } else if (context != null && context.getPackageManager() != null
                                && PackageUtils.a(context.getPackageManager())) {
                            KeyguardManager credentialKeyguard = KeyguardUtils.a(context);
                            result = (credentialKeyguard == null ? true : !KeyguardUtils.b(credentialKeyguard)) ? biometricManager.a()
                                    : biometricManager.a() != 0 ? -1 : 0;
                        }
                    }
                }
            } else {
                BiometricManager platformManager = biometricManager.a;
                if (platformManager != null) {
                    result = androidx.biometric.BiometricManager.Api30Impl.a(platformManager, 255);
                } else {
                    Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                    result = 1;
                }
            }
            if (result != 0) {
                fragment.b.k = true;
                fragment.o();
                return;
            }
        }
        if (fragment.b.m) {
            fragment.a.postDelayed(new BiometricFragment.ShowPromptForAuthenticationRunnable(fragment), 600L);
        } else {
            fragment.t();
        }
    }
}
