/*
 * Runs the day page of the who-is-on view: it inflates its own layout, wires its views once they
 * are ready, and routes several base-class calls elsewhere. loadShifts does not send a request
 * itself; it hands the date to a LoadShiftsTask on TaskRunner, and loadShiftsDirect is the way
 * back to the base request. updateShifts, showNoAccess, updateProgress, showError and
 * dismissSnackbar each wrap the base version in a Runnable passed to MainThreadExecutor. onCreate
 * installs this fragment's MultiTypeHandler while the base class is created, and onViewCreated
 * notifies that handler. onViewReady sets up the views, tabs, adapter and day labels, and
 * onDestroyView drops the view references.
 */
package app.schedule.employer;

import com.telrolin.R;
import app.notifications.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import com.telrolin.manager.LocaleManager;

import androidx.core.content.ContextCompat;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import util.DateUtils2;

public final class WhoIsOnTabFragment extends WhoIsOnFragment implements ViewFinder, ViewReadyListener {

    /**
     * Lets LoadShiftsTask reach the base loadShifts; calling the override would only queue another
     * task.
     */
    public static void loadShiftsDirect(WhoIsOnTabFragment fragment, String date) {
        // superLoadShifts is private, so this static member of the same class is the only route
        // from outside to the base request.
        fragment.superLoadShifts(date);
    }

    private void superLoadShifts(String date) {
        // A super call can only be made from an instance method of this class, so this wrapper
        // exists to carry it.
        super.loadShifts(date);
    }

    /**
     * Every call to loadShifts on this fragment, including the delayed call scheduled in
     * setUserVisibleHint, lands here and only queues a task. The request itself starts when the
     * task calls loadShiftsDirect.
     */
    @Override
    public final void loadShifts(final String date) {
        TaskRunner.execute(new LoadShiftsTask(this, date));
    }

    @Override
    public final void updateShifts() {
        // The base version touches the list, the refresh spinner and the empty view, so it is
        // reposted through MainThreadExecutor instead of running on the caller's thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WhoIsOnTabFragment.super.updateShifts();
            }
        });
    }

    @Override
    public final void showNoAccess() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WhoIsOnTabFragment.super.showNoAccess();
            }
        });
    }

    /**
     * Per-fragment handler. It is made the current binder during onCreate and asked to notify its
     * listeners in onViewCreated.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void updateProgress(final int code, final boolean success) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WhoIsOnTabFragment.super.updateProgress(code, success);
            }
        });
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that window findViewById2 returns
     * null for any id.
     */
    public View rootView;

    @Override
    public final <T extends View> T findViewById2(int i) {
        View view = rootView;
        return view == null ? null : (T) view.findViewById(i);
    }

    @Override
    public final void onViewReady(final ViewFinder finder) {
        coordinatorLayout = finder.findViewById2(R.id.coordinator_layout);
        recyclerView = finder.findViewById2(R.id.recycler_view);
        emptyView = finder.findViewById2(R.id.empty_view);
        swipeRefresh = finder.findViewById2(R.id.swipe_refresh);
        previousButton = finder.findViewById2(R.id.pre_button);
        nextButton = finder.findViewById2(R.id.next_button);
        dayNumberLabel = finder.findViewById2(R.id.day_number_label);
        dayNameLabel = finder.findViewById2(R.id.day_name_label);
        finder.findViewById2(2131362738);
        retryOverlay = finder.findViewById2(R.id.retry_overlay);
        finder.findViewById2(2131362421);
        tabsLayout = finder.findViewById2(R.id.tabs_layout);
        dateBar = finder.findViewById2(R.id.date_bar);
        headerContainer = finder.findViewById2(R.id.headerContainer);
        headerIcon = finder.findViewById2(R.id.header_icon);
        finder.findViewById2(2131362642);
        positionTabButton = finder.findViewById2(R.id.position_tab_button);
        everyoneTabButton = finder.findViewById2(R.id.everyone_tab_button);
        everyoneLabel = finder.findViewById2(R.id.everyone_label);
        positionLabel = finder.findViewById2(R.id.position_label);
        everyoneIcon = finder.findViewById2(R.id.everyone_icon);
        positionIcon = finder.findViewById2(R.id.position_icon);
        headerLayout = finder.findViewById2(R.id.header_layout);
        appBar = finder.findViewById2(R.id.appbar);

        // The retry overlay is optional in the layout. A tap on it hides the overlay and dismisses
        // the snackbar.
        if (retryOverlay != null) {
            retryOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    retryOverlay.setVisibility(View.INVISIBLE);
                    dismissSnackbar();
                }
            });
        }

        dismissProgressDialog();
        ((BaseFragment) this).emptyView = emptyView;
        // The cast just before writes BaseFragment's own emptyView field, which the subclass field
        // of the same name hides, so both now refer to this view. The loading text and the pinned
        // header stay until refreshEmptyState finds shifts.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setContent(LocaleManager.translate("Common.Loading"));
        setAppBarScrollable(false);
        dateBar.setVisibility(View.VISIBLE);
        // The date bar gets a click listener but is then made non-clickable. setOnClickListener
        // makes a view clickable again, so setClickable(false) has to come after it.
        previousButton.setOnClickListener(new PreviousDayClickListener(this));
        nextButton.setOnClickListener(new NextDayClickListener(this));
        dateBar.setOnClickListener(new PickDateClickListener(this));
        dateBar.setClickable(false);
        headerIcon.setOnClickListener(new ClearFilterClickListener(this));
        getResources().getDimension(R.dimen.oss_half_margin);
        // The secondary set is looked up within tabsLayout using the same ids as the header set,
        // so the tab listeners can recolor both copies.
        positionLabelSecondary = tabsLayout.findViewById(R.id.position_label);
        everyoneLabelSecondary = tabsLayout.findViewById(R.id.everyone_label);
        everyoneIconSecondary = tabsLayout.findViewById(R.id.everyone_icon);
        positionIconSecondary = tabsLayout.findViewById(R.id.position_icon);
        everyoneLabel.setText(LocaleManager.translate("Shifts.WhoIsOn.Tab.Everyone"));
        everyoneLabelSecondary.setText(LocaleManager.translate("Shifts.WhoIsOn.Tab.Everyone"));
        positionLabel.setText(LocaleManager.translate("Shifts.WhoIsOn.Tab.MyPosition"));
        positionLabelSecondary.setText(LocaleManager.translate("Shifts.WhoIsOn.Tab.MyPosition"));
        everyoneIconSecondary.setImageResource(R.drawable.shift_tab_everyone);
        everyoneIcon.setImageResource(R.drawable.shift_tab_everyone);
        positionIcon.setImageResource(R.drawable.supervisor_icon);
        positionIconSecondary.setImageResource(R.drawable.supervisor_icon);
        // The initial state is the everyone tab selected. Its blue label is what updateShifts
        // checks when deciding which list to load.
        everyoneLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_blue));
        everyoneLabelSecondary.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_blue));
        positionIconSecondary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
        positionIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
        everyoneIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_blue));
        everyoneIconSecondary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_blue));
        positionTabButton.setOnClickListener(positionClickListener);
        everyoneTabButton.setOnClickListener(everyoneClickListener);
        // The copies of the tab buttons inside tabsLayout get the same listeners, so both sets
        // switch the list.
        tabsLayout.findViewById(R.id.position_tab_button).setOnClickListener(positionClickListener);
        tabsLayout.findViewById(R.id.everyone_tab_button).setOnClickListener(everyoneClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds displayedShifts itself, not a copy, so the base class's later changes
        // to that list show up after notifyDataSetChanged.
        shiftAdapter = new ShiftAdapter(getActivity(), displayedShifts);
        recyclerView.setAdapter(shiftAdapter);
        // The date is derived the same way as in setUserVisibleHint, but the full timestamp is
        // also kept in scheduleDate. The labels show it as a two-digit day of the month ("dd") and
        // the full weekday name ("EEEE").
        pageNumber = getArguments().getInt("PAGE_NUMBER");
        if (pageNumber > 2) {
            scheduleId = getArguments().getString("SCHEDULE_ID");
            positionTitle = getArguments().getString("POSITION_TITLE");
            String startDate = getArguments().getString("START_DATE_FOR_DAILY_SCHEDULE_VIEW");
            if (startDate == null || startDate.equals("")) {
                startDate = DateUtils2.now("yyyy-MM-dd HH:mm:ss");
            }

            scheduleDate = DateUtils2.addDays(startDate, pageNumber - 500, null);
            dailyDate = DateUtils2.convertFormat(this.scheduleDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            dayNumberLabel.setText(DateUtils2.convertFormat(this.scheduleDate, "yyyy-MM-dd HH:mm:ss", "dd"));
            dayNameLabel.setText(DateUtils2.convertFormat(this.scheduleDate, "yyyy-MM-dd HH:mm:ss", "EEEE"));
            // Pull-to-refresh is wired only on day pages, the pages above 2.
            swipeRefresh.setOnRefreshListener(new ScheduleRefreshListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this fragment's injector current while the base class is created, then restore the previous one
        final MultiTypeHandler currentBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        // requestCode is read back from the key written in onSaveInstanceState.
        if (bundle != null) {
            // It is restored before super.onCreate runs, so the base class already sees the saved
            // value.
            requestCode = bundle.getInt("requestCode");
        }

        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = currentBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base view is used if there is one; otherwise this layout is inflated without
        // attaching, leaving the attach step to the fragment framework.
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_employer_who_is_on, viewGroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // super runs first, which also closes any progress dialog. Afterwards the fields are
        // nulled so the fragment does not keep the destroyed view tree alive. Runnables already
        // posted through MainThreadExecutor can still run after this point.
        super.onDestroyView();
        recyclerView = null;
        emptyView = null;
        swipeRefresh = null;
        previousButton = null;
        nextButton = null;
        dayNumberLabel = null;
        dayNameLabel = null;
        retryOverlay = null;
        tabsLayout = null;
        dateBar = null;
        headerContainer = null;
        headerIcon = null;
        positionTabButton = null;
        everyoneTabButton = null;
        everyoneLabel = null;
        positionLabel = null;
        everyoneIcon = null;
        positionIcon = null;
        headerLayout = null;
        appBar = null;
        rootView = null;
        coordinatorLayout = null;
        positionLabelSecondary = null;
        everyoneLabelSecondary = null;
        everyoneIconSecondary = null;
        positionIconSecondary = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The key must match the one onCreate reads back.
        bundle.putInt("requestCode", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // By now rootView is set, so the handler's listeners can resolve views through
        // findViewById2 on this fragment.
        injector.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout errorLayout, final String errorMessage) {
        // Reposted through MainThreadExecutor like the other UI calls, so callers on any thread
        // reach the base implementation the same way.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WhoIsOnTabFragment.super.showError(errorLayout, errorMessage);
            }
        });
    }

    @Override
    public final void dismissSnackbar() {
        // This is also what the retry overlay's tap calls, so dismissing the snackbar from there
        // goes through the same repost.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WhoIsOnTabFragment.super.dismissSnackbar();
            }
        });
    }
}
