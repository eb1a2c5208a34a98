/*
 * Handles a roster page response for EmployerScheduleFragment by writing straight into its fields.
 * On failure it ends progress and paging. On success it rebuilds or extends the row lists from
 * shift events, stores paging and summary data, and calls bindSummary.
 */
package app.schedule.employer;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule;

import network.ApiCallback;
import app.schedule.model.ScheduleItem;

import retrofit2.Response;

public final class ScheduleResponseCallback extends ApiCallback<OSSEmployerSchedule> {

    public final EmployerScheduleFragment fragment;
    public final Integer page;

    public ScheduleResponseCallback(EmployerScheduleFragment fragment, Integer page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onFailure(ApiError apiError) {
        EmployerScheduleFragment fragment = this.fragment;
        fragment.updateProgress(100, true);
        // loading is reset even when the fragment is detached, so a later scroll can page again.
        fragment.loading = false;
        if (fragment.isAdded()) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
        }
    }

    @Override
    public final void onSuccess(Response<OSSEmployerSchedule> response) {
        EmployerScheduleFragment fragment = this.fragment;
        fragment.loading = false;
        if (fragment.isAdded()) {
            // The calendar request for notes is started first, but its response comes through an
            // enqueued call after this method has rebuilt the lists below, so its header lands on
            // top of the new rows.
            fragment.loadSchedule();
            fragment.refreshLayout.setRefreshing(false);
            // A null page means the first page, so the list starts over
            if (this.page == null) {
                fragment.shiftEntries.clear();
                fragment.sourceEntries.clear();
                fragment.displayItems.clear();
                if(fragment.itemAdapter.items != null){
                    fragment.itemAdapter.items.clear();
                }
            }
            fragment.metaData = response.body().meta;
            fragment.employerSchedule = response.body();
            OSSEmployerSchedule.Event[] events = fragment.employerSchedule.events;
            // Only events whose type is "shift", ignoring case, become rows, and each new
            // ScheduleItem is shared by all three lists. A non-null page appends after the
            // existing rows.
            for (OSSEmployerSchedule.Event item : events) {
                if (item.type.equalsIgnoreCase("shift")) {
                    ScheduleItem shift = new ScheduleItem();
                    shift.event = item;
                    fragment.sourceEntries.add(shift);
                    fragment.shiftEntries.add(shift);
                    fragment.displayItems.add(shift);
                }
            }

            fragment.itemAdapter.notifyDataSetChanged();
            fragment.bindSummary();

        }
    }
}
