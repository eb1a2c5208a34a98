/*
 * Processes the server's answer to an update-availability request from
 * CreateEditAvailabilityActivity. A successful reply ends loading and records the returned id in a
 * result Intent. It then shows a snackbar saying either that the availability was updated or that
 * a change was requested, depending on whether the worker is the logged-in user.
 * UpdateSnackbarCallback finishes the screen once that snackbar goes away. A failed reply shows
 * Save again and resets saving, so back navigation and retries work. A 400 naming
 * "errors.conflict_template" opens the conflict dialog.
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

public final class UpdateCallback extends ApiCallback<Availability> {
    public final CreateEditAvailabilityActivity activity;
    public UpdateCallback(CreateEditAvailabilityActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response<Availability> response) {

        // This matches setLoading(0, true) in updateAvailability.
        activity.setLoading(100, true);

        Intent intent = new Intent();
        // With no body, the Intent is still returned, but it carries no AVAILABILITY_ID.
        if(response.body() != null){
            Availability newAvailability = response.body();
            if(newAvailability != null){
                intent.putExtra("AVAILABILITY_ID", newAvailability.id);
            }
        }

        String successMsg = "";

        // check availability user id and logged in user id
        if (activity.worker.id.equalsIgnoreCase(SessionManager.getInstance().user.id)) {
            successMsg = LocaleManager.translate("M.Avail.Updated.Success.Msg");

        } else {
            successMsg = LocaleManager.translate("M.Avail.ChangeRequested.Msg");
        }
        // The snackbar callback, not this method, applies the Intent as the activity result.
        activity.showSnackbarWithAction(activity.rootLayout, successMsg, new UpdateSnackbarCallback(this, intent));
    }

    @Override
    public final void onError(ApiError error) {
        activity.setLoading(100, true);
        // Showing Save again and clearing saving undo what onActivityResult and updateAvailability
        // set before the request.
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.saving = false;

        try {
            // Only a 400 body is parsed. A template conflict opens the dialog, and other errors
            // show the translated message. A parse IOException is logged and shows the translated message.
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
