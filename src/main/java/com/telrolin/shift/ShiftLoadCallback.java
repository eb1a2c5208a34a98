/*
 * Receives the result of the shift load started by ShiftSwapDetailActivity.loadShift and ends that
 * activity's loading state on both paths. On success it stores the returned shift on the activity
 * and binds it to the views. On error it shows the translated message. For two error keys it shows
 * an action snackbar instead, whose dismissal closes the screen through SnackbarDismissCallback.
 */
package com.telrolin.shift;

import network.ApiCallback;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;

import retrofit2.Response;

public final class ShiftLoadCallback extends ApiCallback {

    public ShiftLoadCallback(ShiftSwapDetailActivity activity) {
        this.activity = activity;
    }

    public void onError(ApiError apiError) {
        activity.setLoading(100, true);
        String errorMessge = apiError.getMessage();
        // Only these two keys get the dismiss callback that finishes the activity; any other error
        // leaves the screen open with a plain snackbar.
        if (!errorMessge.equals("errors.shift_unavailable") && !errorMessge.equals("errors.user_not_allowed")) {
            activity.showSnackbar(activity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
        } else {
            Snackbar.Callback callback = new SnackbarDismissCallback(this);
            activity.showSnackbarAction(activity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()), callback);
        }
    }

    public void onSuccess(Response response) {
        // A successful response must carry a body, because body().shift is read directly.
        OSSShift shift = ((Response<OSSShift>) response).body().shift;
        // The shift is stored before bindShift runs because bindShift reads it from
        // activity.shift.
        activity.shift = shift;
        activity.setLoading(100, true);
        activity.bindShift();
    }

    public final ShiftSwapDetailActivity activity;

}
