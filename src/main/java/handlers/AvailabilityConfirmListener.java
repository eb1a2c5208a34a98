/*
 * Runs when the manager confirms the clock-out dialog. It sends the timecard update, keeps the
 * call in the screen's currentCall, and settles the screen from the response.
 */
package handlers;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timecard.employer.activity.ClockEventsBaseActivity;

import network.ApiCallback;
import retrofit2.Response;

/**
 * The manager's OK to clock the worker of a running timecard out, on its clock events screen:
 * the timecard is completed now, and the screen closes with RESULT_OK.
 */
public final class AvailabilityConfirmListener implements DialogInterface.OnClickListener {
    public final ClockEventsBaseActivity activity;

    public AvailabilityConfirmListener(ClockEventsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JsonObject payload = new JsonObject();
        // The body {"status":"completed","source":"mobile"} marks the timecard completed and tags
        // the change as coming from mobile.
        payload.addProperty("status", "completed");
        payload.addProperty("source", "mobile");
        // 0 shows progress, and each callback sets 100 to end it.
        activity.updateState(0, true);
        (activity.currentCall = new ApiClient2().getApi().updateTimecard(activity.timecard.id, payload)).enqueue(new ApiCallback<OSSTimecard>() {
            @Override
            public void onSuccess(Response<OSSTimecard> response) {
                activity.updateState(100, true);
                activity.setResult(android.app.Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(ApiError error) {
                activity.updateState(100, true);
                // On failure the screen stays open and shows the translated error, so the manager
                // can confirm again.
                activity.showSnackbar(null, LocaleManager.translate(error.getMessage()));
            }
        });
    }
}
