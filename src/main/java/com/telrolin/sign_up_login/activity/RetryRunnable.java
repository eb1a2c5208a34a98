/*
 * Runnable that, when run, passes its stored activity to CouldNotVerifyActivity_.dispatchOnRetry,
 * which runs the parent showPrivateBetaScreen.
 */
package com.telrolin.sign_up_login.activity;

public final class RetryRunnable implements Runnable {

    public final CouldNotVerifyActivity_ activity;

    public RetryRunnable(CouldNotVerifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CouldNotVerifyActivity_.dispatchOnRetry(this.activity);
    }
}
