/*
 * Closes the shift detail screen when the error snackbar from ShiftLoadCallback is dismissed,
 * whatever the dismiss event. It reaches that screen through the load callback's activity field.
 */
package com.telrolin.shift;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissCallback extends Snackbar.Callback {
    public SnackbarDismissCallback(ShiftLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onShown(Snackbar snackbar) {
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        ShiftLoadCallback callback = this.loadCallback;
        callback.activity.finish();
    }

    public final ShiftLoadCallback loadCallback;
}
