/*
 * Handles the server reply to removing one interaction from a shift's list. Both outcomes first
 * end the loading state. A failure shows the error message after translation. A 200 or 204 reply
 * marks the result as OK and then either closes the screen or drops the row at position and
 * refreshes the count text and the list.
 */
package app.listeners2;

import network.ApiCallback;

import android.app.Activity;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.shift.activity.ShiftInteractionsActivity;

import retrofit2.Response;

public final class RemoveInteractionCallback extends ApiCallback<Void> {

    public final ShiftInteractionsActivity activity;
    public final int position;

    public RemoveInteractionCallback(ShiftInteractionsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(ApiError e) {
        activity.stopLoading(100, true);
        // The message is shown in the activity's coordinatorLayout.
        activity.showMessage(activity.coordinatorLayout, LocaleManager.translate(e.getMessage()));
    }

    @Override
    public void onSuccess(Response<Void> response) {
        activity.stopLoading(100, true);

        // Any other success code leaves the list and the result unchanged, with loading already
        // stopped.
        if(response.code() == 200 || response.code() == 204) {
            activity.setResult(Activity.RESULT_OK);

            // When the removed row was the only one left (position 0 of a one-item list), the
            // screen finishes without changing the list.
            if (position == 0 && activity.interactions.size() == 1) {
                activity.finish();
            } else {
                // The row is removed before the count is built, so removing one of 3 rows shows a
                // count of 2.
                activity.interactions.remove(position);
                String workers = LocaleManager.translateWithParams("Shift.Applicants.RequestedWorkers",
                        new String[]{
                                "count",
                        },
                        new String[]{
                                String.valueOf(activity.interactions != null ? activity.interactions.size() : 0)
                        });

                activity.countText.setText(workers);
                activity.interactionsAdapter.notifyDataSetChanged();
            }
        }
    }

}
