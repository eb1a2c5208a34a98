package com.telrolin.sign_up_login.activity;

import android.content.Intent;

import app.binding.ViewFinder;

/**
 * Sign-up step chosen by the "sign_up_options" extra. For a number that already has accounts
 * (ACCOUNT_SELECT) the account signs in with its password, on the password screen.
 */
public class ActivityWithSingleFragment extends SignUpBaseActivity {
    public enum SignUpOption {
        ACCOUNT_SELECT
    }

    public SignUpOption signUpOptions;

    public void onViewReady(ViewFinder viewFinder) {
        if (signUpOptions == SignUpOption.ACCOUNT_SELECT) {
            Intent intent = new Intent(this, LoginPasswordActivity_.class);
            intent.putExtra("phoneNumber", getIntent().getStringExtra("phoneNumber"));
            startActivityForResult(intent, -1, null);
            finish();
        }
    }
}
