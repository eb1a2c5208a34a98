/*
 * Wraps one activity so that, when run, it calls the activity's inherited showPrivateBetaScreen
 * through a static bridge, skipping the override that posted it.
 */
package com.telrolin.sign_up_login.activity;

public final class LoginPasswordActivity_$PrivateBetaScreenRunnable implements Runnable {
    public final LoginPasswordActivity_ activity;

    public LoginPasswordActivity_$PrivateBetaScreenRunnable(LoginPasswordActivity_ loginPasswordActivity_) {
        this.activity = loginPasswordActivity_;
    }

    @Override
    public final void run() {
        LoginPasswordActivity_.invokeSuperShowPrivateBetaScreen(this.activity);
    }
}
