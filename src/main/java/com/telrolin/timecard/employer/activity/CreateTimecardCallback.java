/*
 * Handles the result of a create-timecard API call for a NewTimecardActivity. Both outcomes first
 * set progress to 100 with a GUI update. Success then shows a translated confirmation snackbar
 * whose dismissal finishes the activity, while an error shows the translated server message and
 * leaves the activity open.
 */
package com.telrolin.timecard.employer.activity;

import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import retrofit2.Response;

public final class CreateTimecardCallback extends ApiCallback<Void>
{

    public final NewTimecardActivity activity;
    public CreateTimecardCallback(NewTimecardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response<Void> response)
    {
        activity.updateProgress(100, true);
        // This callback is handed to the snackbar callback so it can reach activity.finish() after
        // the snackbar goes away.
        activity.showSnackbarAction(activity.rootLayout, LocaleManager.translate("TA.Card.Create.Success"), new CreateSuccessSnackbarCallback(this));
    }

    @Override
    public final void onError(ApiError errors)
    {
        activity.updateProgress(100, true);
        if(errors.getMessage().equals("errors.invalid_segment_type"))
        {
            activity.showSnackbar(activity.rootLayout, LocaleManager.translate("errors.invalid_segment_type"));
        } else
        {
            activity.showSnackbar(activity.rootLayout, LocaleManager.translate(errors.getMessage()));
        }
    }
}
