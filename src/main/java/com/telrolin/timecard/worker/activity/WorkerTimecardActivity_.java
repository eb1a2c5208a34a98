/*
 * Wraps the base timecard activity so that most of its callbacks do not run inline but are handed
 * off: loading, refresh, auth success, alerts, back, progress show/hide and navigation go into
 * TaskRunner tasks, while loading progress, snackbars, push messages, invalid-token handling, user
 * authentication and close go through MainThreadExecutor. Startup is ordered: onCreate points the
 * static MultiTypeHandler binder at this instance's injector around super.onCreate, then sets the
 * layout. Every setContentView overload then calls notifyListeners on the injector, and
 * onViewReady binds the toolbar and title and shows a TimecardBareFragment. The static invokeSuper
 * methods let runnables built with this activity reach the superclass versions of onClose and
 * onUserAuthenticated.
 */
package com.telrolin.timecard.worker.activity;

import app.di.MultiTypeHandler;

import app.annotations.Produce;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import dialogs.ActivityNavigator;
import app.timecard3.TimecardBareFragment;
import timecard.TimecardBaseActivity;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class WorkerTimecardActivity_ extends TimecardBaseActivity implements ViewFinder, ViewReadyListener {
    public static final int DEFAULT_FLAG = 0x0;
    /**
     * Per-instance handler: it is the static current binder only during super.onCreate, and
     * afterwards each setContentView override uses it to notify the registered listeners.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void loadData() {
        // The superclass call is wrapped in a TaskRunner task instead of being made directly;
        // every method below built on BackgroundTask(0, "", "") follows the same shape.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardActivity_.super.loadData();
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
                    WorkerTimecardActivity_.super.onRefresh();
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
                    WorkerTimecardActivity_.super.onAuthSuccess(response);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // The runnable takes user before response; invokeSuperOnUserAuthenticated accepts that
        // order and swaps the two back for the superclass call.
        MainThreadExecutor.execute(new WorkerTimecardAuthRunnable(this, user, response));
    }

    @Override
    public final void showAlert(final String titleId, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    WorkerTimecardActivity_.super.showAlert(titleId, message);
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
                    WorkerTimecardActivity_.super.onBack();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void setLoadingProgress(final int resId, final boolean show) {
        // The MainThreadExecutor wrappers have no try/catch of their own, unlike the TaskRunner
        // wrappers, so an exception from the superclass call is left to the executor.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardActivity_.super.setLoadingProgress(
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
                    WorkerTimecardActivity_.super.hideProgress();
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
                    WorkerTimecardActivity_.super.showProgress();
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
                    // This is not a superclass call: navigation goes through ActivityNavigator
                    // with this activity and 0.
                    ActivityNavigator.navigate(WorkerTimecardActivity_.this, 0);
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
                WorkerTimecardActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                WorkerTimecardActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // The casts assume the layout set in onCreate holds these ids with these view types; any
        // other view type under an id throws ClassCastException here.
        this.toolbar = (Toolbar) viewFinder.findViewById(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById(R.id.text_view_title);
        ImageView logo = (ImageView) viewFinder.findViewById(R.id.logo);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById(R.id.app_coordinator_layout);
        // setSupportActionBar must come first so that the getSupportActionBar calls below
        // configure this toolbar.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon is read after setDisplayHomeAsUpEnabled(true). SRC_IN keeps the
        // icon's shape and fills it with white.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        showFragment(new TimecardBareFragment());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Save, swap, restore: the static currentBinder refers to this injector only while
        // registerListener and super.onCreate run, and code after this method sees the earlier
        // binder again.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
        // The layout is set after the binder is restored; the overridden setContentView then
        // notifies the injector's listeners, and this activity was registered as one of them
        // above.
        setContentView(R.layout.activity_timecard_fragment_container);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each of the three overloads notifies only after the superclass has installed the content
        // view, so listeners can look up views in it.
        injector.notifyListeners(this);
    }

    @Override
    public final void onClose() {
        // Closing is handed to an ActivityActionRunnable, and its superclass path is reachable
        // through invokeSuperOnClose.
        MainThreadExecutor.execute(new ActivityActionRunnable(this, 23));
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
     * A static bridge that a runnable holding only the activity can call to reach the superclass
     * onClose.
     */
    public static void invokeSuperOnClose(WorkerTimecardActivity_ activity) {
        activity.closeNow();
    }

    /**
     * Parameters arrive as (user, response) to match the runnable's order; the private helper
     * receives them as (response, user).
     */
    public static void invokeSuperOnUserAuthenticated(WorkerTimecardActivity_ activity, OSSUser user, OSSAuthResponse response) {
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
