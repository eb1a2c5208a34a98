/*
 * Wraps the timecard pager activity so that its callbacks are handed off: loading, refresh, auth
 * success, alerts, back, progress, navigation and loadTimecards go into TaskRunner tasks, while
 * loading progress, snackbars, push messages, invalid-token handling, user authentication and
 * close go through MainThreadExecutor. Before super.onCreate runs, readIntentExtras copies a start
 * index, a timecard list and page metadata from the intent into inherited fields, and setIntent
 * repeats that step. onCreate swaps the static MultiTypeHandler binder to this instance's injector
 * around super.onCreate, then sets the pager layout, whose setContentView notifies the injector's
 * listeners. onViewReady then binds the views, builds the pager adapter, opens the page at the
 * passed index and titles it with that timecard's start date.
 */
package com.telrolin.timecard.worker.activity;

import util.DateUtils2;

import app.di.MultiTypeHandler;

import app.annotations.Produce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.actions.TaskRunnable;
import dialogs.ActivityNavigator;
import app.ui.timecard.TimecardPageChangeListener;
import app.ui.timecard.TimecardPagerActivity;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class WorkerTimecardDetailActivity_ extends TimecardPagerActivity implements ViewFinder, ViewReadyListener {
    public static final int DEFAULT_FLAG = 0x0;
    /**
     * Per-instance handler: it is the static current binder only during super.onCreate and is
     * notified by each setContentView overload.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void loadData() {
        // The superclass load is wrapped in a TaskRunner task; every BackgroundTask(0, "", "")
        // method below uses the same wrapping and error forwarding.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.loadData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onRefresh() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.onRefresh();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.onAuthSuccess(response);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // The runnable receives user before response, and invokeSuperOnUserAuthenticated swaps
        // them back for the superclass call.
        MainThreadExecutor.execute(new WorkerTimecardDetailAuthRunnable(this, user, response));
    }

    @Override
    public final void showAlert(final String titleId, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.showAlert(titleId, message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onBack() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.onBack();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void setLoadingProgress(final int resId, final boolean show) {
        // This wrapper and the other MainThreadExecutor ones have no try/catch, unlike the
        // TaskRunner wrappers.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardDetailActivity_.super.setLoadingProgress(
                        resId, show);
            }
        });
    }

    @Override
    public final void hideProgress() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.hideProgress();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showProgress() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.showProgress();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void openActivity() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    // Navigation is done with ActivityNavigator, with this activity and 0, rather
                    // than with a superclass call.
                    ActivityNavigator.navigate(WorkerTimecardDetailActivity_.this, 0);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardDetailActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    public final void loadTimecards(final Integer page) {
        // The boxed page number, which may be null, is passed to the superclass unchanged inside
        // the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardDetailActivity_.super.loadTimecards(page);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardDetailActivity_.super.
                        getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardDetailActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // The casts assume the view types that the layout set in onCreate holds under these ids; a
        // mismatch throws ClassCastException.
        this.viewPager = (ViewPager) viewFinder.findViewById(R.id.container);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById(R.id.app_coordinator_layout);
        this.toolbar = (Toolbar) viewFinder.findViewById(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById(R.id.text_view_title);
        // The toolbar must be the support action bar before the getSupportActionBar calls that
        // follow.
        setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The adapter uses the support fragment manager. Offscreen limit 1 keeps one page on each
        // side of the current page alive.
        this.pagerAdapter = new TimecardPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(1);
        // This jumps to the index read from the intent extras. currentPage is set by hand because
        // the page change listener is only added at the end of this method, so this first change
        // never reaches it.
        this.viewPager.setCurrentItem(this.pageCount, true);
        this.currentPage = this.pageCount;
        // Requires timecards to be non-null and pageCount to be a valid index. readIntentExtras
        // sets them only when the intent carries those keys, and otherwise get throws. A null
        // start_time leaves the title unchanged.
        if (timecards.get(currentPage).adjusted.start_time != null) {
            // Converts start_time from the first pattern to the second, which in SimpleDateFormat
            // letters is the full weekday name, a two-digit day and the short month name.
            String dateInString = DateUtils2.formatDate(timecards.get(currentPage).adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "EEEE dd MMM");
            this.titleView.setText(dateInString);
        }

        // View.post queues the runnable on the pager's message queue, so it runs after this method
        // returns instead of in the middle of setup.
        this.viewPager.
        post(new
                TaskRunnable(this, 23));
        // The listener is attached last, after the first page has been selected and titled here.
        this.viewPager.
        addOnPageChangeListener(new
        TimecardPageChangeListener(this));

    }

    /**
     * Each key is copied only if present, so when a key is missing, or on a re-read through
     * setIntent without that key, the field keeps its earlier value.
     */
    public final void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("index")) {
                this.pageCount = extras.getInt("index");
            }

            if (extras.containsKey("timecardsList")) {
                // The unchecked raw cast trusts the sender to put an ArrayList of timecards under
                // this key; any other Serializable type throws ClassCastException.
                this.timecards = (ArrayList) extras.getSerializable("timecardsList");
            }

            if (extras.containsKey("prevMetaData")) {
                this.pageMeta = (MetaData) extras.getSerializable("prevMetaData");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate and before setContentView, so the index, list and
        // metadata are set before onViewReady uses them.
        this.readIntentExtras();
        // The binder stays swapped until super.onCreate returns and is then put back for code that
        // runs afterwards.
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
        // Setting the pager layout triggers the overridden setContentView below and with it the
        // injector notification.
        setContentView(R.layout.activity_timecard_detail_viewpager);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Replacing the intent updates the fields from the new extras, but already built pages and
        // the title are not refreshed here.
        super.setIntent(newIntent);
        this.readIntentExtras();
    }

    @Override
    public final void onClose() {
        // The full name signup.TaskRunnable is needed because the imported TaskRunnable is a
        // different class, app.actions.TaskRunnable.
        MainThreadExecutor.execute(new signup.TaskRunnable(this, 5));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /**
     * A static bridge so a runnable given only this activity can reach the superclass onClose.
     */
    public static void invokeSuperOnClose(WorkerTimecardDetailActivity_ activity) {
        activity.closeNow();
    }

    /**
     * Takes (user, response) in the runnable's order and passes (response, user) to the private
     * helper.
     */
    public static void invokeSuperOnUserAuthenticated(WorkerTimecardDetailActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.userAuthenticatedNow(response, user);
    }

    /** Outside classes cannot call super.x(), so these private helpers do it for the bridges above. */
    private void closeNow() {
        super.onClose();
    }

    private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }
}
