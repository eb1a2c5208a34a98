/*
 * Collects an email address, shows the next button only while the field has text, and on the
 * keyboard's done action runs the Saripaar validator over the @Email-annotated field. A passing
 * check opens LoginPasswordActivity_ with the email and the held phone number as extras; a failing
 * check puts each message on its field or in a toast. init must run once the views are set, since
 * it sets texts and listeners on them and creates the validator that onEditorAction calls.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.List;

public class EmailLoginActivity extends SignUpBaseActivity implements Validator.ValidationListener, TextView.OnEditorActionListener {
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout emailLayout;
    /**
     * Saripaar finds this annotation on the field and checks that its text is an email address; a
     * failure comes back through onValidationFailed.
     */
    @Email
    public EditText emailField;
    public Button nextButton;
    public OSSCustomFontTextView welcomeText;
    public OSSCustomFontTextView infoText;
    public Validator validator;
    /**
     * Never assigned in this class; it is only forwarded as the phoneNumber extra.
     */
    public String phoneNumber;


    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout,error);
    }

    public final void init() {
        welcomeText.setText(LocaleManager.translate("Welcome.SignInUsingEmail"));
        infoText.setText(LocaleManager.translate("Welcome.EnterEmail.Info"));
        nextButton.setText(LocaleManager.translate("Common.Next"));
        emailLayout.setHint(LocaleManager.translate("Welcome.EnterEmail.PlaceHolder"));
        emailField.setOnEditorActionListener(this);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the screen
                // does not shift as the field empties.
                if(s.length() > 0) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        emailField.clearFocus();

        // onEditorAction calls this validator, so init has to run before the keyboard action can
        // be handled.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // validate reports through the listener set in init, so the next screen opens from
            // onValidationSucceeded, not here.
            validator.validate();
            AppUtils.hideKeyboard(this);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    @Override
    public void onValidationSucceeded() {
        Intent intent = new Intent(this, LoginPasswordActivity_.class);
        intent.putExtra("emailAddress",emailField.getText().toString());
        intent.putExtra("phoneNumber",phoneNumber);
        // A negative request code makes this act like a plain start, so no result comes back to
        // this screen.
        startActivityForResult(intent,-1, null);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error carries the failing view and its collated messages; EditText views show them
        // inline, any other view falls back to a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
