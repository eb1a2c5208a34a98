/*
 * Stand-in for the Facebook SDK's login button (com.facebook.login.widget.LoginButton). Facebook
 * sign-in is an outside service that is not rebuilt here: a plain button that the sign-in screens
 * can lay out and configure, captioned with the service's name as the SDK's button is; pressing it
 * asks the login stand-in (login.FacebookManager) to log in with its read permissions, as the SDK's
 * button does.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

import com.telrolin.manager.LocaleManager;

import login.FacebookManager;

public class LoginButton extends Button {
    private List<String> readPermissions;

    public LoginButton(Context context) {
        super(context);
        setText(LocaleManager.translate("Facebook"));
        setOnClickListener(v -> logIn());
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(LocaleManager.translate("Facebook"));
        setOnClickListener(v -> logIn());
    }

    private void logIn() {
        FacebookManager manager = FacebookManager.getInstance();
        manager.logIn(new FacebookManager.ActivityStarter((Activity) getContext()), manager.createLoginRequest(readPermissions));
    }

    public void setReadPermissions(String... permissions) {
        this.readPermissions = Arrays.asList(permissions);
    }

    public List<String> getReadPermissions() {
        return readPermissions;
    }
}
