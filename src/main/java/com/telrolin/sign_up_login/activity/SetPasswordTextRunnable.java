/*
 * Runs on the UI thread with the outcome of a biometric decrypt: a non-empty password is written
 * into the activity's password field and login starts at once, while null or empty does nothing.
 */
package com.telrolin.sign_up_login.activity;

public final class SetPasswordTextRunnable implements Runnable {

    public final DecryptPasswordTask task;
    public final String password;

    public SetPasswordTextRunnable(DecryptPasswordTask task, String password) {
        super();
        this.task = task;
        this.password = password;
    }

    public final void run() {
        if(this.password != null && !this.password.isEmpty()) {
            this.task.activity.passwordField.setText(this.password);
            // attemptLogin reads the field, so the text has to be set first.
            this.task.activity.attemptLogin();
        }
    }
}
