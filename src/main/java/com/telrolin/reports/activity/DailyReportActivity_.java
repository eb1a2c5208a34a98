/*
 * Extends BaseReportActivity so that most callbacks are deferred rather than run inline. Each
 * override wraps its superclass call in one of two ways. Some hand it to TaskRunner.run, which
 * catches any Throwable and passes it to the current thread's default uncaught exception handler.
 * Others post a Runnable through MainThreadExecutor, which catches nothing. onCreate takes the
 * report type from the intent extras and installs viewInjector as MultiTypeHandler.currentBinder
 * while the superclass is created. It then restores the previous binder and sets the layout. Each
 * setContentView overload notifies viewInjector's listeners with this activity, the ViewFinder
 * from which onViewReady binds the toolbar and, for one report type, a ScheduleFragment.
 */
package com.telrolin.reports.activity;

import app.di.MultiTypeHandler;

import app.annotations.Produce;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import actions.ActivityAction;
import android.graphics.Color;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.report.ScheduleFragment;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import dialogs.ActivityNavigator;

public final class DailyReportActivity_ extends BaseReportActivity
        implements ViewFinder, ViewReadyListener {

    /**
     * Each instance owns its handler. It is the current binder only during super.onCreate and is
     * notified after every setContentView call, so views are looked up again whenever the content
     * changes.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);
    /**
     * Always 0, assigned once in the static block and passed by openSettings to
     * ActivityNavigator.navigate.
     */
    public static final int defaultTabIndex;

    static {
        defaultTabIndex = 0;
    }

    @Override
    public final void refreshData() {
        // The superclass call is made inside the task instead of on the caller's stack, so when it
        // runs is up to TaskRunner. A Throwable from it reaches the default uncaught exception
        // handler, not the caller. showLoading, onAuthResponse, showAlert, onSessionExpired,
        // onResumeSync and onDataLoaded use the same wrapper.
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.refreshData();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showLoading() {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.showLoading();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.onAuthResponse(authResponse);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onLoggedIn(final OSSAuthResponse authResponse, final OSSUser user) {
        // The runnable is built with user before authResponse, the order invokeSuperOnLoggedIn
        // takes them in. Calling onLoggedIn from that runnable would only post another runnable,
        // which is why superOnLoggedIn exists.
        MainThreadExecutor.post(new DailyReportAuthRunnable(this, user, authResponse));
    }

    @Override
    public final void showAlert(final String title, final String message) {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.showAlert(title, message);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onSessionExpired() {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.onSessionExpired();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onTabChanged(final int index, final boolean animate) {
        // Posted callbacks such as this one, showSnackbar, getPushNotificationMessage and
        // handleInvalidAccessToken have no try/catch, so a Throwable from the superclass escapes
        // from run() instead of being routed to the uncaught exception handler.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DailyReportActivity_.super.onTabChanged(index, animate);
            }
        });
    }

    @Override
    public final void onResumeSync() {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.onResumeSync();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onDataLoaded() {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.onDataLoaded();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void openSettings() {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    // Unlike the other task-wrapped callbacks, this one never calls
                    // super.openSettings; it navigates from this activity with defaultTabIndex.
                    ActivityNavigator.navigate(DailyReportActivity_.this, DailyReportActivity_.defaultTabIndex);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DailyReportActivity_.super.showSnackbar(layout, message);
            }
        });
    }

    @Produce
    @Override
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DailyReportActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Produce
    @Override
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DailyReportActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder viewFinder) {
        // These casts are not null-checked, so the current layout must contain these ids. toolbar
        // has to be bound before setSupportActionBar uses it below.
        this.toolbar = (Toolbar) viewFinder.findViewById2(R.id.id_7f0a060a);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.id_7f0a05f6);
        final ImageView imageView = (ImageView) viewFinder.findViewById2(R.id.id_7f0a060b);
        // The toolbar is installed before getSupportActionBar is called so that the next calls
        // configure it; home-as-up is enabled before the navigation icon is tinted.
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_IN paints the icon's whole shape in white. The navigation icon is not null-checked,
        // so it must exist at this point.
        this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Switching on ordinal() ties this branch to ReportType's declaration order: case 0 is
        // whichever constant is declared first, and reordering the enum changes which type gets
        // the ScheduleFragment. Any other ordinal adds no fragment here.
        switch (this.reportType.ordinal()) {
            case 0: {
                Bundle bundle = new Bundle();
                // The fragment receives the report type under the same "reportType" key that
                // onCreate and setIntent read from the intent extras.
                bundle.putSerializable("reportType", this.reportType);
                ScheduleFragment fragment = new ScheduleFragment();
                fragment.setArguments(bundle);
                this.showFragment(fragment);
            }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Route view notifications to this activity's handler while the superclass is created
        MultiTypeHandler oldHandler = MultiTypeHandler.currentBinder;
        // The previous binder is saved so it can be put back right after super.onCreate. This
        // activity registers as a listener while viewInjector is the current binder.
        MultiTypeHandler.currentBinder = viewInjector;
        MultiTypeHandler.registerListener(this);
        final Bundle extras = this.getIntent().getExtras();
        // reportType is replaced only when the extra is present, and otherwise keeps its prior
        // value. Reading it before super.onCreate puts it in place during superclass creation and
        // for onViewReady's later switch.
        if (extras != null && extras.containsKey("reportType")) {
            this.reportType = (ReportsBaseActivity.ReportType) extras.getSerializable("reportType");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = oldHandler;
        // The layout is set only after the old binder is restored. This call goes through the
        // overridden setContentView(int), which notifies viewInjector.
        this.setContentView(2131558509);
    }

    @Override
    public final void setContentView(final int n) {
        super.setContentView(n);
        // Notifying after super.setContentView means the new views already exist when listeners
        // look them up through this activity.
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(final Intent intent) {
        super.setIntent(intent);
        // super.setIntent runs first so that getIntent() returns the new intent. An intent without
        // the extra leaves reportType unchanged, and nothing here rebuilds the fragment chosen in
        // onViewReady.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("reportType")) {
            this.reportType = (ReportsBaseActivity.ReportType) extras.getSerializable("reportType");
        }
    }

    @Override
    public final void refreshUi() {
        // super.refreshUi is not called; the only step is posting an ActivityAction built from
        // this activity.
        MainThreadExecutor.post(new ActivityAction(this, 24));
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        viewInjector.notifyListeners(this);
    }

    /** Static bridge for the posted auth runnable, which cannot call super itself. */
    public static void invokeSuperOnLoggedIn(DailyReportActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        // The argument order flips here: the bridge takes user first and superOnLoggedIn takes
        // authResponse first, so keep both signatures in step.
        activity.superOnLoggedIn(authResponse, user);
    }

    /**
     * Public so that code outside the class can reach the superclass onLoggedIn, bypassing this
     * class's override, which would post again.
     */
    public final void superOnLoggedIn(OSSAuthResponse authResponse, OSSUser user) {
        super.onLoggedIn(authResponse, user);
    }
}
