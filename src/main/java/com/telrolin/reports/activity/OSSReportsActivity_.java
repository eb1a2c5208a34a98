/*
 * Extends ReportsBaseActivity with the same deferral scheme. Most callbacks hand their superclass
 * call to TaskRunner.run, which sends any Throwable to the current thread's default uncaught
 * exception handler, or post it through MainThreadExecutor without a catch. onCreate installs
 * viewInjector as MultiTypeHandler.currentBinder around super.onCreate, restores the previous
 * binder and sets the layout. Each setContentView overload then notifies viewInjector's listeners
 * with this activity as the ViewFinder. onViewReady binds the toolbar, titles and menu icon,
 * applies colors and translated text, and makes the one_column_view row open DailyReportActivity_
 * with ReportType.SALES_VS_LABOR_COST.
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
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import androidx.core.content.ContextCompat;
import app.runnables.DelayedRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import dialogs.ActivityNavigator;

public final class OSSReportsActivity_ extends ReportsBaseActivity
        implements ViewFinder, ViewReadyListener {

    /**
     * Each activity instance creates its own handler. It is the current binder only while
     * super.onCreate runs and is notified after every setContentView call.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);
    /**
     * Always 0, set once in the static block; openSettings passes it to
     * ActivityNavigator.navigate.
     */
    public static final int defaultTabIndex;

    static {
        defaultTabIndex = 0;
    }

    @Override
    public final void refreshData() {
        // The superclass call runs inside the task rather than directly, so its timing is up to
        // TaskRunner, and a Throwable goes to the default uncaught exception handler instead of
        // the caller. showLoading, onAuthResponse, showAlert, onSessionExpired, onResumeSync and
        // onDataLoaded follow the same pattern.
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSReportsActivity_.super.refreshData();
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
                    OSSReportsActivity_.super.showLoading();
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
                    OSSReportsActivity_.super.onAuthResponse(authResponse);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onLoggedIn(final OSSAuthResponse authResponse, final OSSUser user) {
        // The runnable gets user before authResponse, matching invokeSuperOnLoggedIn's parameter
        // order. It cannot call this onLoggedIn again without posting once more, so it relies on
        // superOnLoggedIn.
        MainThreadExecutor.post(new OSSReportsAuthRunnable(this, user, authResponse));
    }

    @Override
    public final void showAlert(final String title, final String message) {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSReportsActivity_.super.showAlert(title, message);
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
                    OSSReportsActivity_.super.onSessionExpired();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onTabChanged(final int index, final boolean animate) {
        // Posted callbacks, including showSnackbar, getPushNotificationMessage and
        // handleInvalidAccessToken, have no try/catch, so a Throwable from the superclass escapes
        // from run().
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSReportsActivity_.super.onTabChanged(index, animate);
            }
        });
    }

    @Override
    public final void onResumeSync() {
        TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSReportsActivity_.super.onResumeSync();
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
                    OSSReportsActivity_.super.onDataLoaded();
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
                    // super.openSettings is never called; the task navigates from this activity
                    // with defaultTabIndex.
                    ActivityNavigator.navigate(OSSReportsActivity_.this, OSSReportsActivity_.defaultTabIndex);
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
                OSSReportsActivity_.super.showSnackbar(layout, message);
            }
        });
    }

    @Produce
    @Override
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSReportsActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Produce
    @Override
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSReportsActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder viewFinder) {
        // These five lookups are cast without null checks, and menuIcon, titleView and the two
        // titles are used below, so the layout must contain each id.
        this.toolbar = (Toolbar) viewFinder.findViewById2(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.menu_title);
        this.availableReportsTitle = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.available_reports_title);
        this.menuIcon = (ImageView) viewFinder.findViewById2(R.id.medium_menu);
        this.laborSalesTitle = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.labor_sales_title);
        final RelativeLayout relativeLayout = (RelativeLayout) viewFinder.findViewById2(R.id.one_column_view);
        // Only this row is null-checked. When the layout lacks it, no click handler is attached
        // and the rest of the setup still runs.
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ComponentActivity activity = OSSReportsActivity_.this;
                    Intent intent = new Intent(activity, DailyReportActivity_.class);
                    // The enum is stored as a Serializable extra under "reportType", the key
                    // DailyReportActivity_ reads in onCreate and setIntent.
                    intent.putExtra("reportType", ReportType.SALES_VS_LABOR_COST);
                    // Android returns a result to onActivityResult only for a request code of 0 or
                    // more, so with -1 no result comes back to this activity.
                    activity.startActivityForResult(intent, -1, null);
                }
            });
        }
        // The toolbar is installed before getSupportActionBar configures it. Home-as-up is enabled
        // before the navigation icon is tinted, because that icon is dereferenced without a null
        // check.
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The status bar and the toolbar background use the same color resource, so a color change
        // must update both calls.
        this.setStatusBarColor(2131100537);
        this.configureLayout();
        this.toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
        // SRC_IN replaces the icon's colors with the tint while keeping its shape. MULTIPLY on
        // menuIcon multiplies the tint with the existing pixels, so darker areas stay darker. The
        // icon tint and title text share one color resource.
        this.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
        this.menuIcon.setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.MULTIPLY);
        this.titleView.setTextColor(ContextCompat.getColor(this, 2131100439));
        final String translate = LocaleManager.translate(LocaleManager.translate("Menu.Reports"));
        this.titleView.setText(translate);
        // toUpperCase() with no argument applies the JVM default locale, not a locale chosen
        // through LocaleManager.
        this.availableReportsTitle.setText(LocaleManager.translate("Reports.AvailableReports").toUpperCase());
        this.laborSalesTitle.setText(LocaleManager.translate("Report.LaborSales.Title"));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Route view notifications to this activity's handler while the superclass is created
        MultiTypeHandler oldHandler = MultiTypeHandler.currentBinder;
        // The previous binder is saved so it can be restored right after super.onCreate. This
        // activity registers as a listener while viewInjector is current.
        MultiTypeHandler.currentBinder = viewInjector;
        MultiTypeHandler.registerListener(this);
        // Unlike DailyReportActivity_, no intent extras are read before the superclass is created.
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = oldHandler;
        // The layout is set after the old binder is back in place. The overridden
        // setContentView(int) then notifies viewInjector.
        this.setContentView(2131558489);
    }

    @Override
    public final void setContentView(final int n) {
        super.setContentView(n);
        // Listeners are notified only after super.setContentView, so the new views exist when they
        // are looked up through this activity.
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void refreshUi() {
        // super.refreshUi is not called; the only step is posting a DelayedRunnable built from
        // this activity.
        MainThreadExecutor.post(new DelayedRunnable(this, 11));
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
    public static void invokeSuperOnLoggedIn(OSSReportsActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        // The parameter order flips between this bridge (user first) and superOnLoggedIn
        // (authResponse first), so keep the two in step when editing.
        activity.superOnLoggedIn(authResponse, user);
    }

    /**
     * Public so that the posted runnable can reach the superclass onLoggedIn without going through
     * this class's override, which would only post again.
     */
    public final void superOnLoggedIn(OSSAuthResponse authResponse, OSSUser user) {
        super.onLoggedIn(authResponse, user);
    }
}
