/*
 * Receives each page of upcoming shifts for ScheduleFragment. A null page first clears the shifts,
 * the adapter items and the month headers; every page is then appended. It sizes the header,
 * toggles the empty view and starts the one-second summary refresh once per fragment. Finally it
 * either offers unviewed accepted shifts for confirmation or loads connections.
 */
package app.schedule2;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import network.ApiCallback;
import app.signin.ApiCallbackAdapter;
import tasks.ShiftConfirmationTask;

import retrofit2.Response;

public final class ShiftsLoadCallback extends ApiCallback<OSSShiftList> {

    public final ScheduleFragment schedule;
    public final Integer page;

    public ShiftsLoadCallback(ScheduleFragment schedule, Integer page) {
        this.schedule = schedule;
        this.page = page;
    }

    @Override
    public final void onError(ApiError error) {
        // Errors are shown in the fragment's coordinator layout with the message translated.
        schedule.showError(schedule.coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }

    @Override
    public final void onSuccess(Response<OSSShiftList> response) {
        ScheduleFragment schedule = this.schedule;
        // Ignores responses that arrive after the fragment is detached, or while the pager layout
        // is showing and no list adapter exists.
        if (schedule.isAdded() && schedule.shiftAdapter != null) {

            if (this.page == null) {
                schedule.shifts.clear();
                ArrayList<ShiftListItem> items = schedule.shiftAdapter.items;
                if (items != null) {
                    items.clear();
                }
                LinkedHashMap<String, Integer> dateHeaderPositions = schedule.dateHeaderPositions;
                if (dateHeaderPositions != null) {
                    dateHeaderPositions.clear();
                }

            }
            schedule.pagingMeta = response.body().meta;
            ArrayList<OSSShift> events = new ArrayList<>(response.body().events);
            schedule.shifts.addAll(events);

            // Builds list items from this page only, then appends them to the existing adapter
            // items.
            ArrayList<ShiftListItem> items = schedule.buildListItems(events);
            // With three items or fewer the header expands to listHeight and nested scrolling
            // stays off; larger lists collapse it.
            if (items.size() == 0 || items.size() <= 3) {
                schedule.recyclerView.setNestedScrollingEnabled(false);
                final View view = schedule.headerContainer;

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams.height != schedule.listHeight) {
                    layoutParams.height = schedule.listHeight;
                }
            } else {
                schedule.recyclerView.setNestedScrollingEnabled(true);
                // collapse the header if it is not already collapsed
                final View view = schedule.headerContainer;
                if (view.getLayoutParams().height != 0) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = 0;
                }
            }
            if (schedule.shifts.size() == 0) {
                schedule.emptyView17.setVisibility(View.VISIBLE);
                schedule.emptyView17.setIconAndContent(R.drawable.ic_info_outline_black_24dp, LocaleManager.translate("Schedule.Weekly.Empty.Title"));
            } else {
                if (schedule.emptyView17.getVisibility() != View.GONE) {
                    schedule.emptyView17.setVisibility(View.GONE);
                }
            }

            ArrayList<ShiftListItem> adapterItems = schedule.shiftAdapter.items;
            if (adapterItems != null) {
                adapterItems.addAll(items);
            }

            // The refresh loop is created once per fragment instance; run() draws the summary now
            // and reposts every second.
            if (schedule.refreshHandler == null) {
                schedule.refreshHandler = new Handler();
                ShiftsRefreshTask refreshRunnable =
                        new ShiftsRefreshTask(this);
                schedule.refreshRunnable = refreshRunnable;
                refreshRunnable.run();
            }

            schedule.shiftAdapter.notifyDataSetChanged();

            // For all shifts, look for which one's we can confirm
            ArrayList<OSSShift> shiftsToConfirm = new ArrayList<>();
            for (OSSShift shift : schedule.shifts) {
                if (SessionManager.getInstance().user == null)
                    continue;
                // verify accepted user matches
                if (shift.context_type != null && !shift.context_type.equals("shift"))
                    continue;
                // A shift qualifies only if the signed-in user accepted it, its context is "shift"
                // or unset, and the accepter has not viewed it yet.
                if (shift.accepted_id != null && shift.accepted_id.equals(SessionManager.getInstance().user.id)) {

                    if (shift.viewed_at == null || !shift.viewed_by_accepter) {
                        shiftsToConfirm.add(shift);
                    }

                }
            }

            // offer shifts for confirmation if we can
            if (shiftsToConfirm.size() > 0) {
                // The confirmation task is posted only while the list layout exists on a running
                // activity.
                if (schedule.titleText != null && schedule.isAdded() && !schedule.getActivity().isFinishing()) {
                    new Handler().post(new ShiftConfirmationTask(1, schedule, shiftsToConfirm));
                }
            } else {

                // if everything is verified, just load our connections
                if (SessionManager.dataLoaded) {
                    // Connections load only when nothing needs confirming and session data is
                    // ready.
                    ServerDataManager.loadConnections(new ApiCallbackAdapter(schedule, 18));
                }
            }

        }
    }
}
