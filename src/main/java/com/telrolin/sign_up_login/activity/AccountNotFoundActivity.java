package com.telrolin.sign_up_login.activity;

import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.login.widget.LoginButton;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;

/**
 * The number could not be verified: the user can sign in with an email address instead, or go to
 * the choice of accounts.
 */
public class AccountNotFoundActivity extends SignUpBaseActivity {
    public OSSCustomFontTextView subtitleText;
    public Button signInEmailButton;
    public Button messageButton;
    public LoginButton facebookButton;
    public CoordinatorLayout coordinatorLayout;
    public String phone;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        titleText.setText(phone == null ? "" : "+" + phone);
        subtitleText.setText(LocaleManager.translate("Welcome.SignInUsingAnotherAccount"));
        signInEmailButton.setText(LocaleManager.translate("Welcome.SignInUsingEmail"));
        messageButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
    }
}
