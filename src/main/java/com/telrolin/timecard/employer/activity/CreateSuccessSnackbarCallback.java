/*
 * Snackbar callback that finishes the activity held by the given CreateTimecardCallback once the
 * snackbar is dismissed, whatever the dismissal event; showing it does nothing.
 */
package com.telrolin.timecard.employer.activity;

public final class CreateSuccessSnackbarCallback extends com.google.android.material.snackbar.Snackbar.Callback
{

    public final CreateTimecardCallback callback;

    public CreateSuccessSnackbarCallback(CreateTimecardCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onDismissed(com.google.android.material.snackbar.Snackbar sb, int event)
    {
        callback.activity.finish();
    }

    @Override
    public final void onShown(com.google.android.material.snackbar.Snackbar sb)
    {
    }
}
