/*
 * Schedule report screen built on the date report base. Once its view exists, it binds every view.
 * If the session has any menu items, it picks a location id from preferences, sets the title, and
 * wires the calendar list, the header scroll animations, the date pager and its listeners. It then
 * starts a background request for that location. Otherwise it shows a no-access panel. Lifecycle
 * callbacks keep a root view for lookups and clear all view fields when the view is destroyed, and
 * loading and error updates are reposted to the main thread.
 */
package app.report;

import com.telrolin.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.anim.ExpandAnimation;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.calendar.CalendarAdapter;
import androidx.core.content.ContextCompat;
import app.di.ApiCallback;
import app.di.MultiTypeHandler;
import util.DateUtils2;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.reports.activity.BaseReportActivity;
import com.telrolin.reports.activity.ReportsBaseActivity;
import com.obvivia.views.pager.OSSSwipeDirectionViewPager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import java.util.HashMap;
import java.util.List;

public final class ScheduleFragment extends DateReportFragment implements ViewFinder, ViewReadyListener {

    /**
     * Its listeners are notified with this fragment once its view is created, and onCreate makes
     * it the current binder while the base class is created.
     */
    public final MultiTypeHandler lifecycleTracker = new MultiTypeHandler(13);
    /**
     * Set in onCreateView; findViewById2 searches it and returns null while it is unset.
     */
    public View rootView;

    @Override
    public final void onViewReady(ViewFinder finder) {
        // Each lookup goes through rootView, so binding only works after onCreateView has run.
        this.coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);
        this.pager = (OSSSwipeDirectionViewPager) finder.findViewById2(R.id.pager);
        this.leftArrow = (ImageView) finder.findViewById2(R.id.leftArrow);
        this.rightArrow = (ImageView) finder.findViewById2(R.id.rightArrow);
        this.calendarButton = (LinearLayout) finder.findViewById2(R.id.calendarButton);
        this.titleView = (OSSCustomFontTextView) finder.findViewById2(R.id.titleView);
        this.headerLayout = (RelativeLayout) finder.findViewById2(R.id.headerLayout);
        this.listView = (ListView) finder.findViewById2(R.id.listview);
        this.dateBar = (LinearLayout) finder.findViewById2(R.id.dateBar);
        this.noAccessLayout = (RelativeLayout) finder.findViewById2(R.id.noAccessLayout);
        this.noAccessIcon = (ImageView) finder.findViewById2(R.id.noAccessIcon);
        this.noAccessTitle = (OSSCustomFontTextView) finder.findViewById2(R.id.noAccessTitle);
        this.noAccessMessage = (OSSCustomFontTextView)finder.findViewById2(R.id.noAccessMessage);

        // Any menu item grants the full report; an empty or missing list shows the no-access panel
        // instead.
        if (SessionManager.getInstance().menuItems != null && SessionManager.getInstance().menuItems.size() >= 1) {
            this.noAccessLayout.setVisibility(View.GONE);

            // Today as yyyy-MM-dd becomes both the report date and, once parsed, the selected date
            // of page 500.
            this.reportDate = DateUtils2.formatNow("yyyy-MM-dd");

            PreferenceStore store = dataRepository;
            Context context = getContext();

            String key = context.getString(R.string.SCHEDULE_LOCATION_ID);

            // Location saved under the schedule key, or null if none is saved.
            String jsonMap = store.preferences.getString(key, null);

            String locationId = jsonMap;

            // The user id and company id are joined with no separator.
            String key2 = SessionManager.getInstance().user.id + SessionManager.getInstance().company.id;
            PreferenceStore store2 = dataRepository;
            getContext();

            // A location stored for the current user and company takes precedence.
            HashMap storedMap = store2.getStoredMap(key2);
            if (storedMap != null) {
                // If the stored map has no LOCATION_ID entry, this becomes null and the title is
                // left empty.
                locationId = (String) storedMap.get("LOCATION_ID");
            }
            this.updateLocationTitle(locationId);
            this.selectedDate = DateUtils2.parseDate(this.reportDate, "yyyy-MM-dd");

            // Passes this fragment, which implements the date-selected callback that resets the
            // pager.
            this.adapter = new CalendarAdapter(getActivity(), this, this.selectedDate, true);

            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.GONE);

            this.calendarButton.setVisibility(View.VISIBLE);
            this.calendarButton.setOnClickListener(new CalendarToggleListener(this));

            this.listView.setAdapter(this.adapter);

            // The dimension is truncated to whole pixels, and the header starts at that full
            // height, which ScrollDirectionListener treats as expanded.
            this.headerHeight = (int) getResources().getDimension(R.dimen._45sdp);

            this.headerLayout.getLayoutParams().height = this.headerHeight;

            // One animation runs from the full height to 0 and the other runs back; each lasts 100
            // ms.
            ExpandAnimation showAnimation = new ExpandAnimation(this.headerLayout, headerHeight, 0);
            ExpandAnimation hideAnimation = new ExpandAnimation(this.headerLayout, 0, headerHeight);
            showAnimation.setDuration(100);
            hideAnimation.setDuration(100);

            this.listView.setOnScrollListener(new ScrollDirectionListener(this, showAnimation, hideAnimation));

            // Drop child fragments left over from an earlier view before attaching a new adapter.
            FragmentManager childFragmentManager = getChildFragmentManager();
            List<Fragment> fragments = childFragmentManager.getFragments();
            // On a first creation the list is empty and no transaction is made.
            if (fragments != null && !fragments.isEmpty()) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
            this.pagerAdapter = new DatePagerAdapter(getChildFragmentManager());
            this.pager.setAdapter(this.pagerAdapter);

            // ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
            this.pager.setOffscreenPageLimit(0);
            this.pager.setCurrentItem(this.centerPage);

            this.pager.addOnPageChangeListener(new PagePositionListener(this));

            // Runs with the resolved id, which may be null.
            this.fetchReport(locationId);
        } else {
            ((BaseReportActivity) this.getActivity()).titleView.setText(LocaleManager.translate("Report"));
            // The title shows a generic report label, and the panel explains that there is no
            // schedule access.
            this.noAccessLayout.setVisibility(View.VISIBLE);
            this.noAccessIcon.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.folder_search));
            this.noAccessTitle.setText(LocaleManager.translate("Report.LaborSales.NoAccess"));
            this.noAccessMessage.setText(LocaleManager.translate("Report.LaborSales.NoScheduleAccess"));
        }
    }

    @Override
    public final <T extends View> T findViewById2(int id) {
        View view = this.rootView;
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    @Override
    public final void updateLoading(int requestCode, boolean isLoading) {
        // Posted to the main thread so callers on any thread reach the base view update, since
        // Android views may only change there.
        MainThreadExecutor.post(() -> {
            super.updateLoading(requestCode, isLoading);
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this fragment's binder current while the base class is created.
        MultiTypeHandler previousListener = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.lifecycleTracker;
        MultiTypeHandler.registerListener(this);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("reportType")) {
            ReportsBaseActivity.ReportType reportType = (ReportsBaseActivity.ReportType) bundle.getSerializable("reportType");
        }

        if (savedInstanceState != null) {
            // A saved request code is restored before the base class is created.
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        // Restores the previous binder, so the swap only spans creation of the base class.
        MultiTypeHandler.currentBinder = previousListener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = view;
        if (view == null) {
            // Falls back to inflating the report layout when the base class returns no view.
            this.rootView = inflater.inflate(R.layout.report_labor_sales_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets the destroyed views be released; until onViewReady binds
        // them again, any of them used is null.
        this.rootView = null;
        this.coordinatorLayout = null;
        this.pager = null;
        this.leftArrow = null;
        this.rightArrow = null;
        this.calendarButton = null;
        this.titleView = null;
        this.headerLayout = null;
        this.listView = null;
        this.dateBar = null;
        this.noAccessLayout = null;
        this.noAccessIcon = null;
        this.noAccessTitle = null;
        this.noAccessMessage = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so view lookups triggered by the notification
        // can succeed.
        this.lifecycleTracker.notifyListeners(this);
    }

    @Override
    public final void showError(CoordinatorLayout coordinatorLayout, String message) {
        // Reposted to the main thread for the same reason as updateLoading.
        MainThreadExecutor.post(() -> {
            super.showError(coordinatorLayout, message);
        });
    }

    public final void fetchReport(String locationId) {
        // The call is created and enqueued from a background task and kept in activeCall; its
        // callback gets this fragment, the location id and the value 1.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void doInBackground() {
                try {
                    ScheduleFragment.this.activeCall = ScheduleFragment.this.client.getApi().listIntegrations(locationId);
                    ScheduleFragment.this.activeCall.enqueue(new ApiCallback(ScheduleFragment.this, locationId, 1));
                } catch (Throwable th) {
                    // Any failure while building or enqueuing the call goes to the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

}
