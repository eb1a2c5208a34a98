/*
 * Applies a searchSchedules response to the activity. A null page means a first load, which
 * replaces the list; later pages append to it. UI updates are posted to the main thread. Errors
 * show the translated message and close the loading state.
 */
package com.telrolin.activity.shift.employer.create;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.SearchResult;

import retrofit2.Response;

import network.ApiCallback;

public final class UsersCallback extends ApiCallback<SearchResult> {

    public final AssignWorkerBaseActivity activity;
    public final Integer page;

    public UsersCallback(AssignWorkerBaseActivity aActivity, Integer aPage) {
        activity = aActivity;
        page = aPage;
    }

    @Override
    public void onError(ApiError error) {
        activity.showSnackbar(activity.rootLayout,
                LocaleManager.translate(error.getMessage()));
        activity.updateState(100, true);
    }

    @Override
    public void onSuccess(Response<SearchResult> response) {
        Integer page = this.page;
        AssignWorkerBaseActivity activity = this.activity;
        // Resetting lastScrollEnd with the cleared list lets ScrollListener fire again when the
        // new list's end is reached.
        if(page == null){
            activity.users.clear();
            activity.lastScrollEnd = 0;
        }
        // meta is replaced on every response, so the next page number always comes from the latest
        // one. This expects a body with non-null results.
        activity.meta = response.body().meta;
        activity.users.addAll(response.body().results);
        // users and meta are written first on the thread that runs onSuccess. Only the view
        // updates are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.updateState(100, true);
                activity.emptyView.setContent(LocaleManager.translate("Common.EmptyString"));
                // The count passed is the total loaded so far: two pages of 20 give 40.
                activity.updateRequestedCount(activity.users.size());
            }
        });
    }

}
