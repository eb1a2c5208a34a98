/*
 * Subclass of SelectEmployersActivity that lets the user pick employers and returns the choice to
 * the caller. It reads the employer list, prior selection and an all-employers flag from intent
 * extras, first before the base onCreate runs and again whenever setIntent replaces the intent.
 * onViewReady binds the search field, lists, selection panel and buttons, wiring clear to cancel
 * and done to return the selection. Data and auth callbacks run as guarded BackgroundTasks through
 * TaskRunner, UI-facing calls are posted through MainThreadExecutor, and static super* helpers
 * reach the base without queuing the call again.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActivityAction;
import android.app.Activity;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import dialogs.ActivityNavigator;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

/**
 * Implements ActivityAction.Target so the ActivityAction posted by updateViews calls back into
 * runActivityAction.
 */
public final class SelectMultipleEmployersActivity_ extends SelectEmployersActivity implements ViewFinder, ViewReadyListener, ActivityAction.Target {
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

    public SelectMultipleEmployersActivity_() {
        super();
        this.injector = new MultiTypeHandler(13);
    }

    /**
     * These static helpers run the base implementation on the given instance at once; going
     * through the public overrides would queue the work again through an executor.
     */
    public static void superOnResult(SelectMultipleEmployersActivity_ activity, int requestCode, boolean success) {
        activity.super$onResult(requestCode, success);
    }

    public static void superReloadAll(SelectMultipleEmployersActivity_ activity) {
        activity.super$reloadAll();
    }

    public static void superOnRetry(SelectMultipleEmployersActivity_ activity) {
        activity.super$onRetry();
    }

    public static void superRefreshData(SelectMultipleEmployersActivity_ activity) {
        activity.super$refreshData();
    }

    public static void superReload(SelectMultipleEmployersActivity_ activity) {
        activity.super$reload();
    }

    public static void superOnAuthResponse(SelectMultipleEmployersActivity_ activity, OSSAuthResponse authResponse) {
        activity.super$onAuthResponse(authResponse);
    }

    public static void superShowMessage(SelectMultipleEmployersActivity_ activity, String title, String message) {
        activity.super$showMessage(title, message);
    }

    public static void superLoadData(SelectMultipleEmployersActivity_ activity) {
        activity.super$loadData();
    }

    public static void superGetPushNotificationMessage(SelectMultipleEmployersActivity_ activity, OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.super$getPushNotificationMessage(pushMessage);
    }

    public static void superHandleInvalidAccessToken(SelectMultipleEmployersActivity_ activity, ApiError apiError) {
        activity.super$handleInvalidAccessToken(apiError);
    }

    /**
     * Takes user before authResponse but passes them to the base with authResponse first.
     */
    public static void superOnUserLoaded(SelectMultipleEmployersActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        activity.super$onUserLoaded(authResponse, user);
    }

    public static void superUpdateViews(SelectMultipleEmployersActivity_ activity) {
        activity.super$updateViews();
    }

    public static void superShowSnackbar(SelectMultipleEmployersActivity_ activity, CoordinatorLayout coordinatorLayout, String message) {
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
                    SelectMultipleEmployersActivity_.super.loadData();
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
                    SelectMultipleEmployersActivity_.super.refreshData();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse authResponse) {
        // Same guarded wrapping; authResponse is final so the anonymous task can capture it.
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SelectMultipleEmployersActivity_.super.onAuthResponse(authResponse);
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
        MainThreadExecutor.post(new SelectMultipleEmployersRunnable(this, user, authResponse));
    }

    @Override
    public final void showMessage(final String title, final String message) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SelectMultipleEmployersActivity_.super.showMessage(title, message);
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
                    SelectMultipleEmployersActivity_.super.reload();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onResult(final int requestCode, final boolean success) {
        // Posted without a try block, so a Throwable from the base onResult is not caught here.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SelectMultipleEmployersActivity_.super.onResult(requestCode, success);
            }
        });
    }

    @Override
    public final void onRetry() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SelectMultipleEmployersActivity_.super.onRetry();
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
                    SelectMultipleEmployersActivity_.super.reloadAll();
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
                    SelectMultipleEmployersActivity_ activity = SelectMultipleEmployersActivity_.this;
                    int requestCode = SelectMultipleEmployersActivity_.REQUEST_CODE;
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
                SelectMultipleEmployersActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SelectMultipleEmployersActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SelectMultipleEmployersActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder finder) {
        // Each view is fetched from the finder into the field the base class works with, before
        // any click listeners are attached.
        this.searchField = (EditText) finder.findViewById2(2131362295);
        this.employerList = (RecyclerView) finder.findViewById2(2131362955);
        this.selectedContainer = (LinearLayout) finder.findViewById2(2131363098);
        this.selectedList = (RecyclerView) finder.findViewById2(2131362958);
        final RelativeLayout backLayout = (RelativeLayout) finder.findViewById2(2131362579);
        final OSSCustomFontTextView clearLabel = (OSSCustomFontTextView) finder.findViewById2(2131362581);
        this.clearButton = (ImageButton) finder.findViewById2(2131362110);
        this.headerText = (OSSCustomFontTextView) finder.findViewById2(2131363324);
        this.doneButton = (OSSCustomFontTextView) finder.findViewById2(2131362261);
        this.selectAllLabel = (OSSCustomFontTextView) finder.findViewById2(2131362536);
        this.selectAllToggle = (ToggleButton) finder.findViewById2(2131363331);
        this.selectAllPanel = finder.findViewById2(2131362956);
        // A listener is attached only if the button was found; with a null clearButton the screen
        // has no cancel action of its own.
        View clearView = this.clearButton;
        if (clearView != null) {
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Set before going back, so the caller receives no selection.
                    SelectMultipleEmployersActivity_.this.setResult(Activity.RESULT_CANCELED);
                    SelectMultipleEmployersActivity_.this.onBackPressed();
                }
            });
        }
        // The done action is wired only when the button exists, in the same way as the clear
        // button.
        View doneView = this.doneButton;
        if (doneView != null) {
            doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    final SelectMultipleEmployersActivity_ activity = SelectMultipleEmployersActivity_.this;
                    final Intent intent = new Intent();
                    // Sends back the current selectedEmployers under SELECTED_COMPANIES and the
                    // toggle state at click time under ALL_COMPANIES; these result keys differ
                    // from the keys readExtras reads.
                    intent.putExtra("SELECTED_COMPANIES", activity.selectedEmployers);
                    intent.putExtra("ALL_COMPANIES", activity.selectAllToggle.isChecked());
                    // The result is set before finish so the caller receives RESULT_OK together
                    // with this intent.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Copies extras into fields. With no extras it returns at once, and each field changes only if
     * its key is present; for example, an intent carrying only isAllEmployers leaves employers and
     * selectedEmployers as they were.
     */
    public final void readExtras() {
        final Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("ossCompanies")) {
            this.employers = (ArrayList) extras.getSerializable("ossCompanies");
        }
        if (extras.containsKey("selectedCompanies")) {
            this.selectedEmployers = (ArrayList) extras.getSerializable("selectedCompanies");
        }
        if (extras.containsKey("isAllEmployers")) {
            this.selectAllByDefault = extras.getBoolean("isAllEmployers");
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // The previous binder is saved and then restored after the base onCreate, so this injector
        // is the shared binder only during that call.
        final MultiTypeHandler currentBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.injector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before the base onCreate, so the base setup already sees the employer
        // lists and flag.
        this.readExtras();
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = currentBinder;
    }

    @Override
    public final void setContentView(final int n) {
        // Listeners are notified after the base has set the content, so the views exist when they
        // are looked up through this ViewFinder.
        super.setContentView(n);
        this.injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(final Intent intent) {
        // Replacing the intent re-reads the extras; keys missing from the new intent keep their
        // old values.
        super.setIntent(intent);
        this.readExtras();
    }

    @Override
    public final void updateViews() {
        // Runs no update here; the posted ActivityAction with type 27 calls back into
        // runActivityAction.
        MainThreadExecutor.post(new ActivityAction(this, 27));
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        // Same notification as setContentView(int), after the base has attached the view.
        super.setContentView(view, layoutParams);
        this.injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyListeners(this);
    }

    /** Step 27 of ActivityAction: the base's updateViews. */
    @Override
    public void runActivityAction(int type) {
        // Uses the private bridge to the base rather than this class's updateViews, which would
        // post again; the type argument is not checked.
        super$updateViews();
    }

    /**
     * Same effect as superOnUserLoaded, with user before authResponse in the parameters.
     */
    public static void invokeSuperOnUserLoggedIn(SelectMultipleEmployersActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        activity.super$onUserLoaded(authResponse, user);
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
