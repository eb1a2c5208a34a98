/*
 * Password step of sign-in: shows the email or the plus-prefixed phone number, shows the login
 * button only while the password field has text, and logs in on the keyboard's done action. Login
 * goes through signIn when an email address is held and through authenticate with an
 * OSSAuthRequest otherwise. init ends by offering a biometric prompt when a stored flag is set; on
 * success DecryptPasswordTask decrypts a stored password, and SetPasswordTextRunnable puts it in
 * the field and calls attemptLogin on the UI thread.
 */
package com.telrolin.sign_up_login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAuthRequest;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PasswordLoginActivity extends SignUpBaseActivity implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * One background thread shared by every instance; biometric callbacks run on it, which is why
     * DecryptPasswordTask hands its result back through runOnUiThread.
     */
    private static final ExecutorService BIOMETRIC_EXECUTOR = Executors.newSingleThreadExecutor();
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout passwordLayout;
    public EditText passwordField;
    public Button loginButton;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView forgotPasswordText;
    public OSSCustomFontTextView otherAccountText;
    /**
     * Held without a plus sign after init; the title and the auth request both use that form.
     */
    public String phoneNumber;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        if (phoneNumber!=null && phoneNumber.contains("+")) {
            // "+4912345" becomes "4912345", and the phone title below adds the plus back exactly
            // once.
            phoneNumber = phoneNumber.replace("+", "");
        }
        // emailAddress comes from the base class; when set, the screen is in email mode and
        // phoneNumber only travels along to signIn.
        if (emailAddress != null) {
            titleText.setText(emailAddress);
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
            // Visibility is only changed when it differs, so typing further characters leaves a
            // visible button alone.
            if (loginButton.getVisibility() == View.INVISIBLE)
                loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            attemptLogin();
        }
        return false;
    }

    /**
     * Reached from the keyboard action and from SetPasswordTextRunnable after a biometric decrypt;
     * both run on the UI thread, where the password field is read.
     */
    public final void attemptLogin() {
        AppUtils.hideKeyboard(this);
        // Saved before either request is sent, whichever branch runs below.
        preferenceStore.saveLoginType(this, 201);
        if (emailAddress != null) {
            signIn(emailAddress, phoneNumber, passwordField.getText().toString());
        } else {
            authenticate(new OSSAuthRequest(phoneNumber, passwordField.getText().toString()));
        }
    }

    // Builds the fingerprint prompt and shows it when biometric login is enabled
    private void decryptPassword() {
        ExecutorService executor = BIOMETRIC_EXECUTOR;
        // The cast requires the running instance to be a LoginPasswordActivity_, the type
        // DecryptPasswordTask's constructor takes.
        DecryptPasswordTask callback = new DecryptPasswordTask((LoginPasswordActivity_) this);
        String title = LocaleManager.translate("Login.Dialog.Fingerprint.LogOn.Title");
        String description = LocaleManager.translate("Login.Dialog.Fingerprint.LogOn.SubTitle");
        String cancelString = LocaleManager.translate("Common.Cancel").toUpperCase();
        // The builder rejects an empty title or negative text.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setDescription(description)
                .setNegativeButtonText(cancelString)
                .build();
        // The prompt info is built before this check, so the translated title and cancel text must
        // be non-empty even when biometric login is off.
        if (!preferenceStore.getTenantFlag(this)) {
            return;
        }
        // Without usable biometrics the prompt reports an error to the callback and stays closed.
        new BiometricPrompt(this, executor, callback).authenticate(promptInfo);
    }
}
