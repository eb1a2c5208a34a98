/*
 * Drives the security-code entry screen. init fills the title, subtitle and resend labels with
 * translated text, optionally requests a code at once, and registers the activity as the code
 * field's text watcher. sendSecurityCode posts a password-reset request carrying the phone number
 * through the API client, then reports progress and a translated message when the asynchronous
 * callback returns. The next button shows only while the code field holds text. init reads
 * phoneNumber and the view fields, so they must be assigned before it runs.
 */
package com.telrolin.sign_up_login.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;

import app.model.misc.EmailRequest;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

public class SecurityCodeActivity extends SignUpBaseActivity implements TextWatcher {

    public String phoneNumber;

    public EditText codeInput;

    public Button nextButton;

    public OSSCustomFontTextView titleView;

    public OSSCustomFontTextView subtitleView;

    public OSSCustomFontTextView resendView;

    public CoordinatorLayout rootView;

    public boolean autoSend;

    public final ApiClient2 api = new ApiClient2();

    public final void init() {

        titleView.setText(LocaleManager.translate("Welcome.EnterSecurityCode"));
        // The "phone" placeholder is filled with the number prefixed by a plus sign, so 15551234
        // is shown as +15551234.
        subtitleView.setText(LocaleManager.translateWithParams("Welcome.EnterSecurityCode.Info", new String[]{"phone"}, new String[]{"+" + phoneNumber}));
        resendView.setText(LocaleManager.translate("Welcome.ResendSecurityCode"));
        // With autoSend set, the field switches to plain text input and a code is requested
        // without the user tapping resend.
        if(autoSend){
            codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
            sendSecurityCode();
        }

        nextButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
        // The watcher is attached last, so later edits drive the next button through
        // afterTextChanged.
        codeInput.addTextChangedListener(this);
    }

    public void sendSecurityCode() {
        try {
            EmailRequest e = new EmailRequest();
            e.clientId = "YOUR_CLIENT_ID";
            e.clientSecret = "YOUR_CLIENT_SECRET";
            e.phoneNumber = phoneNumber;
            Call<Void> call;
            call = api.getApi().requestPasswordReset(e);
            // Progress starts at 0 here, and each callback sets it to 100, so the indicator
            // finishes on success and on error alike.
            updateProgress(0);
            call.enqueue(new ApiCallback<Void>() {
                @Override
                public final void onSuccess(Response<Void> response) {
                    updateProgress(100);
                    showMessage(rootView, LocaleManager.translate("Welcome.SecurityCodeSent"));
                }

                @Override
                public final void onError(ApiError e) {
                    updateProgress(100);
                    // The error message is used as a translation key, not shown raw.
                    showMessage(rootView, LocaleManager.translate(e.getMessage()));
                }
            });
        } catch (Exception e) {
            // Failures while building or enqueuing the request are only logged, and the user sees
            // no message.
            Log.e("OSS", e.getMessage());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Typing the first character reveals the button, and deleting the last one hides it again.
        if(s.length() > 0){
            // Only an INVISIBLE button is changed, so a button set to GONE elsewhere stays gone.
            if(nextButton.getVisibility() == View.INVISIBLE){
                nextButton.setVisibility(View.VISIBLE);
            }
        }else{
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

}
