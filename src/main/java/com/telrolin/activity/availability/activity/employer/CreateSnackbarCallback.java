/*
 * Closes the create screen after the success snackbar is dismissed, however it was dismissed. It
 * clears saving first, because onBackPressed ignores presses while saving is true. It then sets
 * RESULT_OK with the Intent carrying the new id, and goes back.
 */
package com.telrolin.activity.availability.activity.employer;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

public final class CreateSnackbarCallback extends Snackbar.Callback {
    public final CreateCallback callback;
    public final Intent intent;

    public CreateSnackbarCallback(CreateCallback callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        this.callback.activity.saving = false;
        this.callback.activity.setResult(Activity.RESULT_OK, intent);
        this.callback.activity.onBackPressed();
    }

    @Override
    public final void onShown(Snackbar snackbar) {

    }
}
