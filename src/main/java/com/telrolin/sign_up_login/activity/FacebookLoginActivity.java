/*
 * Shows the phone number and a Facebook login button that asks for the email read permission, and
 * routes the login flow's activity result back through a CallbackManager. init creates that
 * manager and registers it with FacebookManager together with a MultiTypeHandler built from this
 * activity. init must run before onActivityResult, which passes every result on to
 * callbackManager.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.login.widget.LoginButton;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.di.MultiTypeHandler;
import auth.CallbackManager;
import login.FacebookManager;

public class FacebookLoginActivity extends SignUpBaseActivity {
    public CoordinatorLayout coordinatorLayout;
    public CallbackManager callbackManager;
    public LoginButton facebookButton;
    public OSSCustomFontTextView welcomeText;
    public OSSCustomFontTextView infoText;
    public String phoneNumber;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        // phoneNumber must be non-null here; a number already holding "+" is shown as is, while
        // "4912345" is shown as "+4912345".
        if (phoneNumber.contains("+")) {
            welcomeText.setText(phoneNumber);
        } else
            welcomeText.setText("+" + phoneNumber);
        infoText.setText(LocaleManager.translate("Welcome.SignInUsingAnotherAccount"));
        facebookButton.setBackgroundResource(2131231251);
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        facebookButton.setReadPermissions("email");
        callbackManager = new CallbackManager();
        FacebookManager.getInstance().registerCallback(callbackManager, new MultiTypeHandler((Object) this, 21));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the callback manager registered in init.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }
}
