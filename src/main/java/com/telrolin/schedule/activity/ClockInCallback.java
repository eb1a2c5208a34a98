/*
 * Receives the result of the timecard-creation request that ClockInWorkerActivity.clockIn sends.
 * In both outcomes it first calls updateState(100, true) on the activity. An error, together with
 * the original payload, goes to handleClockInError. A success hides the clock-in button and shows
 * a snackbar whose dismissal returns to the caller.
 */
package com.telrolin.schedule.activity;

import network.ApiCallback;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.JsonObject;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.timecard.OSSTimecard;

import retrofit2.Response;

public final class ClockInCallback extends ApiCallback<OSSTimecard>
{
    public final ClockInWorkerActivity activity;
    /**
     * Kept so that an error can be handled with the exact body that was sent, which the compliance
     * dialog can then resend.
     */
    public final JsonObject payload;

    public ClockInCallback(final ClockInWorkerActivity activity, final JsonObject payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onApiError(final ApiError apiError) {
        this.activity.updateState(100, true);
        this.activity.handleClockInError(apiError, this.payload);
    }

    @Override
    public final void onSuccess(final Response<OSSTimecard> response) {
        activity.updateState(100, true);
        activity.clockInButton.setVisibility(View.INVISIBLE);
        final CoordinatorLayout coord = activity.coordinatorLayout;
        final ClockInSnackbarCallback callback = new ClockInSnackbarCallback(this);
        activity.showSnackbarAction(coord, LocaleManager.translate(LocaleManager.translate("Shift.ClockedIn.Worker.Success")), callback);
    }
}
