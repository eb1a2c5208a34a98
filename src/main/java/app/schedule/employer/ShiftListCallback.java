/*
 * A Retrofit callback for the pending-shift list request that ShiftReloadCallback starts. On an
 * HTTP 200 it refreshes the fragment's pager adapter. If the total reported in the response meta
 * differs from the session's loadState, it stores the new total and rebuilds the options menu. A
 * failure shows the translated API error message.
 */
package app.schedule.employer;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShiftList;

import network.ApiCallback;

import retrofit2.Response;

public final class ShiftListCallback extends ApiCallback<OSSShiftList> {
    public final ScheduleFragment fragment;

    public ShiftListCallback(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(ApiError apiError) {
        ScheduleFragment fragment = this.fragment;
        // The fragment may have detached while the call was running, so views and the activity are
        // touched only while it is added.
        if (fragment.isAdded()) {
            fragment.updateProgress(100, true);
            fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
        }
    }

    @Override
    public final void onResponse(Response<OSSShiftList> response) {
        ScheduleFragment fragment = this.fragment;
        if (fragment.isAdded()) {
            fragment.updateProgress(100, true);
            // Only 200 is handled; any other code just stops progress and shows nothing.
            if (response.code() == 200) {
                if (fragment.pagerAdapter != null) {
                    fragment.pagerAdapter.notifyDataSetChanged();
                }
                OSSShiftList body = response.body();
                // The meta and total null checks skip responses without a count; the menu is
                // invalidated only when the stored count actually changes, so an unchanged total
                // causes no redraw.
                if (body.meta != null && body.meta.total != null && SessionManager.getInstance().loadState != body.meta.total.intValue()) {
                    SessionManager.getInstance().loadState = body.meta.total;
                    fragment.getActivity().invalidateOptionsMenu();
                }
            }
        }
    }
}
