/*
 * Handles the server's reply to a create-availability request sent by
 * CreateEditAvailabilityActivity. On success it ends the loading state and puts the new id into a
 * result Intent. It then shows a snackbar whose wording depends on whether the worker is the
 * logged-in user. When that snackbar is dismissed, CreateSnackbarCallback closes the screen. On
 * error it restores the save button and clears saving, so the user can retry or leave. A 400 reply
 * whose body names a template conflict opens the conflict dialog instead of a snackbar.
 */
package com.telrolin.activity.availability.activity.employer;

import android.content.Intent;
import android.view.View;

import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.AvailabilityConflict;

import java.io.IOException;

import retrofit2.Response;

public final class CreateCallback extends ApiCallback<Availability> {

    public final CreateEditAvailabilityActivity activity;
    public CreateCallback(CreateEditAvailabilityActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response<Availability> response) {

        // This pairs with setLoading(0, true) in createAvailability, which started the request.
        activity.setLoading(100, true);
        Intent intent = new Intent();
        // If the body is missing, the Intent is still returned, but without AVAILABILITY_ID.
        if(response.body() != null){
            Availability newAvailability = response.body();
            if(newAvailability != null){
                intent.putExtra("AVAILABILITY_ID", newAvailability.id);
            }
        }

        String successMsg = "";

        // check availability user id and logged in user id
        if (activity.worker.id.equalsIgnoreCase(SessionManager.getInstance().user.id)) {
            successMsg = LocaleManager.translate("M.Avail.Created.Success.Msg");

        } else {
            successMsg = LocaleManager.translate("M.Avail.SentForApproval.Msg");
        }

        // The Intent is not applied here. CreateSnackbarCallback sets it as the activity result
        // once the snackbar is dismissed.
        activity.showSnackbarWithAction(activity.rootLayout, successMsg, new CreateSnackbarCallback(this, intent));
    }

    @Override
    public final void onError(ApiError error) {
        activity.setLoading(100, true);
        // createAvailability is only reached after the save button was hidden and saving was set.
        // Undoing both lets the user save again, and lets onBackPressed work, since it ignores
        // presses while saving is true.
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.saving = false;

        try {
            // Only a 400 body is parsed. "errors.conflict_template" opens the conflict dialog, and
            // anything else shows the translated error. If parsing throws, the exception is
            // logged and the translated error is shown.
            if(error.response.code() == 400) {
                AvailabilityConflict conflict = error.parseBody(AvailabilityConflict.class);
                if (conflict == null) {
                    activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
                } else if (conflict.error.equals("errors.conflict_template")) {
                    CreateEditAvailabilityActivity.showConflictDialog(activity);
                } else {
                    activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
                }
            } else {
                activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
            }

        } catch (IOException e) {
            e.printStackTrace();
            activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
        }
    }
}
