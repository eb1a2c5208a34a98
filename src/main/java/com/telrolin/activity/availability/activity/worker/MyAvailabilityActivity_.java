/*
 * Subclass of the availability screen that routes the base screen's lifecycle and callbacks
 * through executors. Data, auth and navigation calls run as BackgroundTasks handed to TaskRunner,
 * with any Throwable sent to the default uncaught exception handler; result, snackbar, push,
 * token, user and view-update calls are posted through MainThreadExecutor. onCreate installs this
 * activity's injector as MultiTypeHandler.currentBinder only while the base onCreate runs, then
 * sets the layout; each setContentView overload notifies the injector's listeners, and onViewReady
 * binds the toolbar and title. Static super* helpers and private super$ bridges reach the base
 * behaviour without queuing the call again.
 */
package com.telrolin.activity.availability.activity.worker;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import dialogs.ActivityNavigator;
import delayed.ActionRunnable;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Implements ActionRunnable.Target so the ActionRunnable posted by updateViews can call back into
 * runAction.
 */
public final class MyAvailabilityActivity_ extends MyAvailabilityActivity implements ViewFinder, ViewReadyListener, ActionRunnable.Target {
    /**
     * Created per instance; it becomes the shared currentBinder during onCreate and is notified
     * after each setContentView.
     */
    public final MultiTypeHandler injector;

    /**
     * Fixed at 0 by the static initializer and passed to ActivityNavigator.navigate by
     * openNextScreen.
     */
    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    public MyAvailabilityActivity_() {
        super();
        this.injector = new MultiTypeHandler(13);
    }

    /** Step 29 of ActionRunnable: the base's updateViews. */
    @Override
    public void runAction(int type) {
        // Calls the base directly rather than this class's updateViews, which would post another
        // ActionRunnable and repeat; the type argument is not checked.
        super.updateViews();
    }

    /**
     * Same effect as superOnUserLoaded; both end in the base onUserLoaded.
     */
    public static void invokeSuperOnUserLoggedIn(MyAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        superOnUserLoaded(activity, user, authResponse);
    }

    /**
     * These static helpers run the base implementation on the given instance at once; calling the
     * public overrides instead would queue the work again through an executor.
     */
    public static void superOnResult(MyAvailabilityActivity_ activity, int requestCode, boolean success) {
        activity.super$onResult(requestCode, success);
    }

    public static void superReloadAll(MyAvailabilityActivity_ activity) {
        activity.super$reloadAll();
    }

    public static void superOnRetry(MyAvailabilityActivity_ activity) {
        activity.super$onRetry();
    }

    public static void superRefreshData(MyAvailabilityActivity_ activity) {
        activity.super$refreshData();
    }

    public static void superReload(MyAvailabilityActivity_ activity) {
        activity.super$reload();
    }

    public static void superOnAuthResponse(MyAvailabilityActivity_ activity, OSSAuthResponse authResponse) {
        activity.super$onAuthResponse(authResponse);
    }

    public static void superShowMessage(MyAvailabilityActivity_ activity, String title, String message) {
        activity.super$showMessage(title, message);
    }

    public static void superLoadData(MyAvailabilityActivity_ activity) {
        activity.super$loadData();
    }

    public static void superGetPushNotificationMessage(MyAvailabilityActivity_ activity, OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.super$getPushNotificationMessage(pushMessage);
    }

    public static void superHandleInvalidAccessToken(MyAvailabilityActivity_ activity, ApiError apiError) {
        activity.super$handleInvalidAccessToken(apiError);
    }

    /**
     * Takes user before authResponse but hands them to the base in its own order, authResponse
     * first.
     */
    public static void superOnUserLoaded(MyAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        activity.super$onUserLoaded(authResponse, user);
    }

    public static void superUpdateViews(MyAvailabilityActivity_ activity) {
        activity.super$updateViews();
    }

    public static void superShowSnackbar(MyAvailabilityActivity_ activity, CoordinatorLayout coordinatorLayout, String message) {
        activity.super$showSnackbar(coordinatorLayout, message);
    }

    @Override
    public final void loadData() {
        // The base loadData runs inside a BackgroundTask given to TaskRunner; a Throwable it
        // raises goes to the process-wide default uncaught exception handler instead of leaving
        // execute.
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.loadData();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Wrapped the same way as loadData, with the same error routing.
     */
    @Override
    public final void refreshData() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.refreshData();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * The parameter is final so the anonymous task can capture it and pass it to the base inside
     * execute.
     */
    @Override
    public final void onAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.onAuthResponse(authResponse);
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onUserLoaded(final OSSAuthResponse authResponse, final OSSUser user) {
        // The runnable is given user before authResponse, the reverse of this method's parameter
        // order.
        MainThreadExecutor.post(new MyAvailabilityRunnable(this, user, authResponse));
    }

    @Override
    public final void showMessage(final String title, final String message) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.showMessage(title, message);
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void reload() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.reload();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onResult(final int requestCode, final boolean success) {
        // Posted without a try block, so a Throwable from the base onResult is not routed to the
        // uncaught exception handler here.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MyAvailabilityActivity_.super.onResult(requestCode, success);
            }
        });
    }

    @Override
    public final void onRetry() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.onRetry();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void reloadAll() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_.super.reloadAll();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Does not call the base openNextScreen; instead it navigates through ActivityNavigator inside
     * the same guarded BackgroundTask.
     */
    @Override
    public final void openNextScreen() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    MyAvailabilityActivity_ activity = MyAvailabilityActivity_.this;
                    int requestCode = MyAvailabilityActivity_.REQUEST_CODE;
                    ActivityNavigator.navigate(activity, requestCode);
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MyAvailabilityActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MyAvailabilityActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MyAvailabilityActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        // Both fields are assigned before init runs, so init can use them.
        this.toolbar = (Toolbar) finder.findViewById2(2131363338);
        this.titleView = (OSSCustomFontTextView) finder.findViewById2(2131363318);
        init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous binder is saved and then restored after the base onCreate, so this injector
        // is the shared binder only during that call.
        MultiTypeHandler prevBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.injector;
        // Registered before the base onCreate, so it is already in place for any notifyListeners
        // during or after it.
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = prevBinder;
        // The layout is set after the old binder is restored; the overridden setContentView(int)
        // then notifies the injector's listeners.
        setContentView(2131558509);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Menu items are inflated before the base call, and the base call's return value becomes
        // the result.
        getMenuInflater().inflate(R.menu.menu_my_availability, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void setContentView(int resId) {
        super.setContentView(resId);
        // Listeners are notified after the base has set the content, so the views exist when they
        // are looked up through this ViewFinder.
        injector.notifyListeners(this);
    }

    @Override
    public final void updateViews() {
        // Runs no update here; the posted ActionRunnable with type 29 calls back into runAction,
        // which reaches the base.
        MainThreadExecutor.post(new ActionRunnable(this, 29));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same notification as setContentView(int), after the base has attached the view.
        super.setContentView(view, params);
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        // Same notification as the other overloads.
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /**
     * Private bridges used by the static helpers to call the base methods on a given instance.
     */
    private void super$onResult(int requestCode, boolean success) {
        super.onResult(requestCode, success);
    }

    private void super$reloadAll() {
        super.reloadAll();
    }

    private void super$onRetry() {
        super.onRetry();
    }

    private void super$refreshData() {
        super.refreshData();
    }

    private void super$reload() {
        super.reload();
    }

    private void super$onAuthResponse(OSSAuthResponse authResponse) {
        super.onAuthResponse(authResponse);
    }

    private void super$showMessage(String title, String message) {
        super.showMessage(title, message);
    }

    private void super$loadData() {
        super.loadData();
    }

    private void super$getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        super.getPushNotificationMessage(pushMessage);
    }

    private void super$handleInvalidAccessToken(ApiError apiError) {
        super.handleInvalidAccessToken(apiError);
    }

    private void super$onUserLoaded(OSSAuthResponse authResponse, OSSUser user) {
        super.onUserLoaded(authResponse, user);
    }

    private void super$updateViews() {
        super.updateViews();
    }

    private void super$showSnackbar(CoordinatorLayout coordinatorLayout, String message) {
        super.showSnackbar(coordinatorLayout, message);
    }
}
