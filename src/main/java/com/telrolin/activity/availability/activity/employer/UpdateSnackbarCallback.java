/*
 * Finishes the edit screen once the update snackbar is dismissed. It sets RESULT_OK with the
 * Intent carrying the id, then clears saving, because onBackPressed does nothing while saving is
 * true, and then navigates back.
 */
package com.telrolin.activity.availability.activity.employer;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

public final class UpdateSnackbarCallback extends Snackbar.Callback {
    public final UpdateCallback callback;
    public final Intent intent;

    public UpdateSnackbarCallback(UpdateCallback callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        this.callback.activity.setResult(Activity.RESULT_OK, intent);
        this.callback.activity.saving =false;
        this.callback.activity.onBackPressed();
    }

    @Override
    public final void onShown(Snackbar snackbar) {

    }
}
