/*
 * Handles the server's reply to submitting a time-off request. A failure shows the translated
 * error message in a snackbar and leaves the form usable. A success hides the send button and
 * shows a success snackbar. When the reply carries the created request, that snackbar is tied to
 * SubmitSnackbarCallback, so dismissing it moves on to the detail screen.
 */
package com.telrolin.timeoff.activity.worker;

import android.view.View;
import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.schedule.OSSTimeOff;

import retrofit2.Response;

public final class SubmitTimeOffCallback extends ApiCallback<OSSTimeOff> {
    public final CreateTimeOffRequestActivity activity;

    public SubmitTimeOffCallback(CreateTimeOffRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(ApiError apiError) {
        CreateTimeOffRequestActivity createTimeOffRequestActivity = this.activity;
        createTimeOffRequestActivity.showProgress(100, true);
        // The error message goes through LocaleManager.translate, so it is treated as a
        // translation key.
        createTimeOffRequestActivity.showErrorSnackbar(createTimeOffRequestActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
    }

    @Override
    public final void onResponse(Response<OSSTimeOff> response) {
        CreateTimeOffRequestActivity createTimeOffRequestActivity = this.activity;
        createTimeOffRequestActivity.showProgress(100, true);
        // Hidden on every successful response, so the same request cannot be sent again from this
        // screen.
        createTimeOffRequestActivity.sendButton.setVisibility(View.GONE);
        OSSTimeOff submittedTimeOff = response.body();
        if (submittedTimeOff != null) {
            createTimeOffRequestActivity.showSnackbarWithCallback(createTimeOffRequestActivity.coordinatorLayout, LocaleManager.translate("TimeOff.Request.Submit.Success"), new SubmitSnackbarCallback(this, submittedTimeOff));
        } else {
            // Without a body there is no id to open, so the plain snackbar leaves the user on this
            // screen.
            createTimeOffRequestActivity.showSnackbar(createTimeOffRequestActivity.coordinatorLayout, LocaleManager.translate("TimeOff.Request.Submit.Success"));
        }
    }
}
