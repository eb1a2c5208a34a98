/*
 * Stand-in for the Facebook SDK's login button (com.facebook.login.widget.LoginButton). Facebook
 * sign-in is an outside service that is not rebuilt here: this is a plain button that the sign-in
 * screens can lay out and configure; pressing it signs in to nothing.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.readPermissions = Arrays.asList(permissions);
    }

    public List<String> getReadPermissions() {
        return readPermissions;
    }
}
