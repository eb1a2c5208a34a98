/*
 * Sets the title to the phone number and the other texts to translated strings, and prepares the
 * login button to ask for the email permission. init creates a CallbackManager and registers it
 * with FacebookManager together with a MultiTypeHandler built on this screen. Every activity
 * result is then passed to that manager after the superclass has handled it, so the login button's
 * outcome reaches the registered handler.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.login.widget.LoginButton;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;

import app.di.MultiTypeHandler;
import auth.CallbackManager;
import login.FacebookManager;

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
    public CallbackManager callbackManager;
    public String phone;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        // A null phone gives an empty title; otherwise a plus is put in front, so "15550100" shows
        // as "+15550100".
        titleText.setText(phone == null ? "" : "+" + phone);
        subtitleText.setText(LocaleManager.translate("Welcome.SignInUsingAnotherAccount"));
        signInEmailButton.setText(LocaleManager.translate("Welcome.SignInUsingEmail"));
        messageButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
        // Sign in with Facebook, as FacebookLoginActivity.init sets its button up.
        facebookButton.setBackgroundResource(2131231251);
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        facebookButton.setReadPermissions("email");
        // The manager is created here, so init has to run before any activity result arrives, or
        // onActivityResult finds callbackManager null.
        callbackManager = new CallbackManager();
        FacebookManager.getInstance().registerCallback(callbackManager, new MultiTypeHandler((Object) this, 21));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
