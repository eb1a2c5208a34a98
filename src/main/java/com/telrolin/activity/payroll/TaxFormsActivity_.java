/*
 * Extends TaxFormsActivity so that its data, refresh and UI hooks are not run inline: each
 * override hands the superclass implementation either to threading.TaskRunner as a BackgroundTask
 * or to threading.MainThreadExecutor. Background tasks catch any Throwable and give it to the
 * default uncaught exception handler, while Runnables posted to MainThreadExecutor have no such
 * catch. The public overrides only schedule work, so the scheduled code reaches the real
 * superclass behaviour through private super* helpers. The static dispatch* methods expose those
 * helpers to other classes such as TaxFormsAuthRunnable. onCreate and setIntent copy the
 * serializable "company" extra into the company field, and each setContentView variant notifies
 * lifecycleHelper's listeners after the layout is set.
 */
package com.telrolin.activity.payroll;

import app.di.MultiTypeHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.payroll.PayrollCompany;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class TaxFormsActivity_ extends TaxFormsActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Per-instance handler. It is installed as MultiTypeHandler.currentBinder only for the span of
     * super.onCreate, and it is asked to notify listeners after every setContentView call.
     */
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    /**
     * Each static dispatch* method forwards to the matching private super* helper, which calls the
     * TaxFormsActivity version directly. Calling the public override instead would only schedule
     * the work again rather than run it.
     */
    public static void dispatchPageChanged(final TaxFormsActivity_ activity, final int i, final boolean flag) {
        activity.superOnPageChanged(i, flag);
    }

    public static void dispatchPauseData(final TaxFormsActivity_ activity) {
        activity.superOnPauseData();
    }

    public static void dispatchStartData(final TaxFormsActivity_ activity) {
        activity.superOnStartData();
    }

    public static void dispatchResumeData(final TaxFormsActivity_ activity) {
        activity.superOnResumeData();
    }

    public static void dispatchRefresh(final TaxFormsActivity_ activity) {
        activity.superOnRefresh();
    }

    public static void dispatchAuthResponse(final TaxFormsActivity_ activity, final OSSAuthResponse response) {
        activity.superOnAuthResponse(response);
    }

    public static void dispatchErrorMessage(final TaxFormsActivity_ activity, final String title, final String message) {
        activity.superOnErrorMessage(title, message);
    }

    public static void dispatchReloadData(final TaxFormsActivity_ activity) {
        activity.superReloadData();
    }

    public static void dispatchPushNotificationMessage(final TaxFormsActivity_ activity, final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.superGetPushNotificationMessage(pushMessage);
    }

    public static void dispatchInvalidAccessToken(final TaxFormsActivity_ activity, final ApiError apiError) {
        activity.superHandleInvalidAccessToken(apiError);
    }

    /**
     * The parameter order differs from onUserLoaded: here the user comes before the response, and
     * the helper swaps them back. This lets TaxFormsAuthRunnable's (activity, user, response)
     * fields map onto the superclass call correctly.
     */
    public static void dispatchUserLoaded(final TaxFormsActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
        activity.superOnUserLoaded(response, user);
    }

    /**
     * Used by the lambda in scheduleRefresh, so the posted work reaches the superclass
     * scheduleRefresh instead of re-entering the override.
     */
    public static void dispatchScheduleRefresh(final TaxFormsActivity_ activity) {
        activity.superScheduleRefresh();
    }

    public static void dispatchShowSnackbar(final TaxFormsActivity_ activity, final CoordinatorLayout coordinatorLayout, final String message) {
        activity.superShowSnackbar(coordinatorLayout, message);
    }

    /**
     * The super* helpers are private, so code outside this class can reach them only through the
     * static dispatch* methods. The anonymous tasks below call them directly through
     * TaxFormsActivity_.this.
     */
    private void superOnPageChanged(final int i, final boolean flag) {
        super.onPageChanged(i, flag);
    }

    private void superOnPauseData() {
        super.onPauseData();
    }

    private void superOnStartData() {
        super.onStartData();
    }

    private void superOnResumeData() {
        super.onResumeData();
    }

    private void superOnRefresh() {
        super.onRefresh();
    }

    private void superOnAuthResponse(final OSSAuthResponse response) {
        super.onAuthResponse(response);
    }

    private void superOnErrorMessage(final String title, final String message) {
        super.onErrorMessage(title, message);
    }

    private void superReloadData() {
        super.reloadData();
    }

    private void superGetPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        super.getPushNotificationMessage(pushMessage);
    }

    private void superHandleInvalidAccessToken(final ApiError apiError) {
        super.handleInvalidAccessToken(apiError);
    }

    private void superOnUserLoaded(final OSSAuthResponse response, final OSSUser user) {
        super.onUserLoaded(response, user);
    }

    private void superScheduleRefresh() {
        super.scheduleRefresh();
    }

    private void superShowSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        super.showSnackbar(coordinatorLayout, message);
    }

    @Override
    public final void reloadData() {
        // The superclass call runs inside a threading.TaskRunner.BackgroundTask task. Any Throwable is passed to the
        // default uncaught exception handler instead of leaving a(). The same wrapping is used by
        // every override built on Y7.a_2.a.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superReloadData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onResumeData() {
        // Same hand-off as reloadData. The override returns after queueing, so callers cannot
        // assume the superclass resume work has already happened when it returns.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superOnResumeData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse response) {
        // The response reference is captured by the anonymous task and handed unchanged to the
        // superclass once the task runs.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superOnAuthResponse(response);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onErrorMessage(final String title, final String message) {
        // title and message are captured as final parameters and delivered as-is. An exception
        // from the superclass handler ends at the default uncaught exception handler, not at the
        // caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superOnErrorMessage(title, message);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onUserLoaded(final OSSAuthResponse response, final OSSUser user) {
        // Unlike the other data hooks, this one goes through MainThreadExecutor by way of a named
        // TaxFormsAuthRunnable. Its run() calls dispatchUserLoaded, which ends in
        // superOnUserLoaded(response, user).
        threading.MainThreadExecutor.post(new TaxFormsAuthRunnable(this, user, response));
    }

    @Override
    public final void scheduleRefresh() {
        // The lambda captures this and calls the static dispatchScheduleRefresh. Calling
        // scheduleRefresh() here would just post again without ever reaching the superclass.
        threading.MainThreadExecutor.post(() -> dispatchScheduleRefresh(this));
    }

    @Override
    public final void onRefresh() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superOnRefresh();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onPageChanged(final int i, final boolean flag) {
        // i and flag are captured unchanged and passed to super.onPageChanged when the posted
        // Runnable runs. With no catch here, a superclass exception is not redirected to the
        // uncaught exception handler the way the TaskRunner tasks redirect theirs.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                TaxFormsActivity_.this.superOnPageChanged(i, flag);
            }
        });
    }

    @Override
    public final void onStartData() {
        // Start and pause are queued as separate tasks, and nothing in this class orders a queued
        // onStartData against a later onPauseData. Their relative order depends on TaskRunner.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superOnStartData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onPauseData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    TaxFormsActivity_.this.superOnPauseData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAddClicked() {
        // This hook has no superclass call. The task opens dialogs.ActivityNavigator with this
        // activity and 0, and a failure from open goes to the default uncaught exception handler
        // rather than back to the click caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    dialogs.ActivityNavigator.open(TaxFormsActivity_.this, 0);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        // coordinatorLayout and message are captured and passed unchanged to the superclass
        // showSnackbar once the posted Runnable runs.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                TaxFormsActivity_.this.superShowSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // Same post-to-MainThreadExecutor pattern: the received pushMessage object is handed to
        // the superclass as is, with no catch around it.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                TaxFormsActivity_.this.superGetPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        // The apiError is captured and forwarded unchanged to the superclass handler when the
        // posted Runnable runs.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                TaxFormsActivity_.this.superHandleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(app.binding.ViewFinder viewFinder) {
        // toolbar and titleView are both assigned through the supplied finder before init() runs,
        // so init can rely on both fields being set.
        this.toolbar = (Toolbar) viewFinder.l(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.l(R.id.title);
        init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Install this activity's notifier while the superclass initialises, then restore the previous one
        MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        Bundle extras = getIntent().getExtras();
        // With no extras, or without a "company" key, company keeps its current value. Assigning
        // it before super.onCreate means the field is already filled while the superclass
        // initialises.
        if (extras != null && extras.containsKey("company")) {
            this.company = (PayrollCompany) extras.getSerializable("company");
        }
        super.onCreate(bundle);
        // Restoring here limits the swap to superclass initialisation, so the setContentView call
        // below runs with the previous binder installed again.
        MultiTypeHandler.currentBinder = previousHandler;
        // This call goes through the override below, so lifecycleHelper.notifyListeners also runs for the
        // initial layout.
        setContentView(R.layout.activity_paystub);
    }

    @Override
    public final void setContentView(int i) {
        // Notification always follows the layout change and never precedes it. The same holds in
        // the other two setContentView overloads.
        super.setContentView(i);
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // super.setIntent has to come first so that getIntent() returns the new intent. A new
        // intent without "company" leaves the earlier company value in place.
        super.setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("company")) {
            this.company = (PayrollCompany) extras.getSerializable("company");
        }
    }
}
