/*
 * Validator checks the password field against its annotation; on success the keyboard is hidden
 * and submitPasswordReset sends the number, code and new password and waits for the reply. A
 * successful reset leads straight into the base authenticate with the number and that same
 * password. Any failure goes to showErrorDialog, which the base turns into a hidden progress
 * indicator and a translated error shown on this screen's coordinatorLayout.
 */
package com.telrolin.sign_up_login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.model.misc.EmailRequest;

import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * New password after a reset code: the phone number and the code from the SMS screen, and the new
 * password, go to POST /v2/password/reset; then the user is logged in with the new password.
 */
public class ResetPasswordActivity extends SignUpBaseActivity implements Validator.ValidationListener {
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView subtitleText;
    /**
     * Validation fails below 8 characters; any mix of characters is accepted.
     */
    @Password(min = 8, scheme = Password.Scheme.ANY)
    public EditText passwordEdit;
    public Button doneButton;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout passwordLayout;
    public Validator validator;
    /**
     * phoneNumber and verificationCode must be set before submitting; they are sent as phoneNumber
     * and pin.
     */
    public String phoneNumber;
    public String verificationCode;
    public String lastPhone;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        titleText.setText(LocaleManager.translate("Welcome.ForgotPassword"));
        subtitleText.setText(LocaleManager.translate("Welcome.EnterPassword.PlaceHolder"));
        passwordLayout.setHint(LocaleManager.translate("Welcome.EnterPassword.PlaceHolder"));
        doneButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
        // init must run before any validation, since the validator is created here.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        hideKeyboard();
        submitPasswordReset();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            // Only EditText views get the collated message; errors on other views are dropped.
            if (view instanceof EditText) {
                ((EditText) view).setError(error.getCollatedErrorMessage(this));
            }
        }
    }

    /** POST /v2/password/reset, then a login with the new password. */
    public void submitPasswordReset() {
        EmailRequest request = new EmailRequest();
        request.clientId = "YOUR_CLIENT_ID";
        request.clientSecret = "YOUR_CLIENT_SECRET";
        request.phoneNumber = phoneNumber;
        request.pin = verificationCode;
        request.password = passwordEdit.getText().toString();
        // Progress 0 starts the busy indicator; authenticate starts it again, and the error path
        // through onLoginError hides it.
        showProgress(0);
        ApiError error;
        try {
            // execute blocks the calling thread until the server replies.
            Response<Void> response = api.getApi().resetPassword(request).execute();
            if (response.isSuccessful()) {
                // The login reuses the password just sent, so the user does not type it again.
                authenticate(new OSSAuthRequest(phoneNumber, request.password));
                return;
            }
            // A non-2xx reply and a network failure both become an ApiError whose message is
            // shown.
            error = new ApiError(response);
        } catch (IOException e) {
            error = new ApiError(e);
        }
        showErrorDialog(LocaleManager.translate("Generic.Error"), error.getMessage());
    }
}
