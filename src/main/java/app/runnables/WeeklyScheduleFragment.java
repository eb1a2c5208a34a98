/*
 * Weekly schedule page that binds its views once the view exists, fills the day strip and header,
 * and splits work across threads. loadSchedule starts a ScheduleLoadTask, which reaches the base
 * loadSchedule through loadScheduleDirect. renderWeek, showEmptyState, showError and
 * updateProgress are each passed to MainThreadExecutor. During onCreate the fragment registers
 * with its own __binder, whose listeners are notified from onViewCreated. When a stored preference
 * is still true, onViewReady posts a DelayedRunnable one second later.
 */
package app.runnables;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.di.MultiTypeHandler;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.views.WeeklyLandscapeView;

import employers.EmployerList;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import util.DateUtils2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

public final class WeeklyScheduleFragment extends BaseWeeklyScheduleFragment implements app.runnables.DelayedRunnable.Target, ViewFinder, ViewReadyListener { 
    /**
     * Made the current binder only while onCreate runs, so registerListener attaches this fragment
     * to it; onViewCreated then notifies its listeners.
     */
    public final MultiTypeHandler __binder = new MultiTypeHandler(13);

    public View rootView;

    /**
     * Static bridge used by ScheduleLoadTask to reach the base loadSchedule; calling the
     * overridden loadSchedule instead would just start another task.
     */
    public static void loadScheduleDirect(WeeklyScheduleFragment fragment, String date) {
        fragment.superLoadSchedule(date);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.weeklyView = viewFinder.findViewById2(R.id.weeklyView);
        this.coordinatorLayout = viewFinder.findViewById2(R.id.snack_bar_coordinator);
        // The schedule is read here as well, because setUserVisibleHint may not have run before
        // the view is ready.
        this.schedule = (EmployerList.CurrentSite) getArguments().getSerializable("OSS_SCHEDULE");
        if(schedule == null)
        {
            showEmptyState();
        }else{
            this.weeklyView.emptyView.setIconAndContent(R.drawable.es_no_schedule, LocaleManager.translate("Common.Loading"));
        }
        weeklyView.listener = this;
        this.emptyView = weeklyView.getEmpty();
        // startDate is set only by setUserVisibleHint. When that has already run, the days and
        // header are set here, and loaded stops renderWeek from setting them again.
        if(this.startDate!=null) {
            this.loaded = true;
            this.weeklyView.setDays(DateUtils2.parseDate(this.startDate, "yyyy-MM-dd"));
            if (this.schedule != null) {
                // Header text: company name - list name - schedule name
               String headerName = "";
               List<EmployerList> menuItems = SessionManager.getInstance().menuItems;
                if(menuItems != null) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        EmployerList menuItem = menuItems.get(i);
                        if (menuItem != null) {
                            if (menuItem.sites != null) {
                                for (EmployerList.CurrentSite site : menuItem.sites) {
                                    // The last matching site wins. Example: company A, list B and
                                    // site C give "A - B - C", while a missing company name gives
                                    // " - B - C".
                                    if (site.id.equals(schedule.id)) {
                                        headerName = (menuItem.company != null ? menuItem.company.name : "")
                                                + (menuItem.name != null ? " - " + menuItem.name : "")
                                                + (site.name != null ? " - " + site.name : "");
                                    }
                                }
                            }
                        }
                    }
                }

                this.weeklyView.setHeader(headerName, schedule.avatarUrl, showLeftIndicator);
            } else {
                // Without a schedule, the bottom buttons are hidden.
                weeklyView.setShowBottomButtons(false);
            }
        }
        PreferenceStore preferences = this.dataRepository;
        Context activity = this.getActivity();
        String hintKey = activity.getString(2131886249);
        // The preference defaults to true, so the hint keeps flashing until something stores false
        // under that key.
        if(preferences.preferences.getBoolean(hintKey, true)) {
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new DelayedRunnable(this, 0), 1000L);
        }

    }

    @Override
    public final <T extends View> T findViewById2(int id) {
        T view;
        // Returns null before onCreateView and after onDestroyView, because rootView is unset
        // then.
        if (this.rootView == null) {
            view = null;
        } else {
            view = (T) this.rootView.findViewById(id);
        }
        return view;
    }

    @Override
    public final void loadSchedule(final String subject) {
        // Sends the load to TaskRunner instead of running it on the caller's thread.
        TaskRunner.execute(new ScheduleLoadTask(this, subject));
    }

    @Override
    public final void updateProgress(final int progress, final boolean show) {
        MainThreadExecutor.run(new Runnable() {
            @Override
            public final void run() {
                WeeklyScheduleFragment.super.updateProgress(progress, show);
            }
        });
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        // The previous current binder is saved and restored after super.onCreate, so the swap
        // lasts only for this fragment's creation.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.__binder;
        MultiTypeHandler.registerListener(this);
        if (bundle != null) {
            // requestCode is restored from the value onSaveInstanceState stores under
            // fragmentIndex.
            requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater,  android.view.ViewGroup container, android.os.Bundle bundle) {
        // A view from the base class is kept; only when there is none is the weekly layout
        // inflated.
        rootView = super.onCreateView(inflater, container, bundle);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weekly_schedule, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so later calls such as runDelayed and showEmptyState see
        // null and skip their work.
        rootView = null;
        weeklyView = null;
        coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        super.onViewCreated(view, bundle);
        __binder.notifyListeners(this);
    }

    @Override
    public final void renderWeek() {
        MainThreadExecutor.run(new Runnable() {
            @Override
            public final void run() {
                WeeklyScheduleFragment.super.renderWeek();
            }
        });
    }

    @Override
    public final void showEmptyState() {
        MainThreadExecutor.run(new Runnable() {
            @Override
            public final void run() {
                WeeklyScheduleFragment.super.showEmptyState();
            }
        });
    }

    @Override
    public final void showError(final CoordinatorLayout layout, final String message) {
        MainThreadExecutor.run(new Runnable() {
            @Override
            public final void run() {
                WeeklyScheduleFragment.super.showError(layout, message);
            }
        });
    }

    /**
     * Private instance helper, needed because a static method cannot call super.loadSchedule
     * directly.
     */
    private void superLoadSchedule(String date) {
        super.loadSchedule(date);
    }

    /** Step 0, posted a second after the page is shown while the hint is on: flashes the week's hint. */
    @Override
    public void runDelayed(int type) {
        // The delayed post can run after onDestroyView has cleared weeklyView, hence the null
        // check.
        if (weeklyView != null) {
            weeklyView.flashHighlight();
        }
    }
}
