/*
 * Wraps the reset-password screen so that most base-class actions are re-dispatched: each override
 * hands the work to a background task through threading.TaskRunner or to the main thread through
 * threading.MainThreadExecutor. That task then reaches the base implementation through a static
 * callSuper bridge and a private super helper. View binding is driven by viewInjector: onCreate
 * makes it the current binder while the base onCreate runs, and every setContentView overload
 * notifies its listeners with this activity as the ViewFinder. Intent extras are copied into base
 * fields both at creation and whenever a new intent is set.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import events.EventHandler;

/**
 * Final, and it acts both as the ViewFinder handed to viewInjector's listeners and as the
 * ViewReadyListener whose onViewReady fills the view fields.
 */
public final class ForgotPasswordActivity_ extends ResetPasswordActivity implements ViewFinder, ViewReadyListener {
    public static final int NONE = 0;
    /**
     * Per-instance binder: onCreate installs it as MultiTypeHandler.currentBinder only for the
     * duration of the base onCreate, and each setContentView overload calls its notifyListeners
     * after the base call.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    /**
     * Static bridges let the anonymous tasks below run the base behaviour. Calling the overridden
     * method on ForgotPasswordActivity_.this would land back in the dispatching override and
     * resubmit without end, so each bridge calls a private helper that invokes super directly.
     */
    public static void callSuperSetProgress(ForgotPasswordActivity_ activity, int i, boolean z) {
        activity.superSetProgress(i, z);
    }

    public static void callSuperShowPrivateBetaScreen(ForgotPasswordActivity_ activity) {
        activity.superShowPrivateBetaScreen();
    }

    public static void callSuperOpenNextScreen(ForgotPasswordActivity_ activity) {
        activity.superOpenNextScreen();
    }

    public static void callSuperOnRetry(ForgotPasswordActivity_ activity) {
        activity.superOnRetry();
    }

    public static void callSuperHideKeyboard(ForgotPasswordActivity_ activity) {
        activity.superHideKeyboard();
    }

    public static void callSuperNavigateBack(ForgotPasswordActivity_ activity) {
        activity.superNavigateBack();
    }

    public static void callSuperHandleAuthResponse(ForgotPasswordActivity_ activity, OSSAuthResponse response) {
        activity.superHandleAuthResponse(response);
    }

    public static void callSuperShowErrorDialog(ForgotPasswordActivity_ activity, String str, String str2) {
        activity.superShowErrorDialog(str, str2);
    }

    public static void callSuperClearSession(ForgotPasswordActivity_ activity) {
        activity.superClearSession();
    }

    public static void callSuperAuthenticate(ForgotPasswordActivity_ activity, OSSAuthRequest request) {
        activity.superAuthenticate(request);
    }

    public static void callSuperGetPushNotificationMessage(ForgotPasswordActivity_ activity, OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.superGetPushNotificationMessage(pushMessage);
    }

    public static void callSuperOnAuthSuccess(ForgotPasswordActivity_ activity, OSSAuthResponse response) {
        activity.superOnAuthSuccess(response);
    }

    public static void callSuperSubmitPasswordReset(ForgotPasswordActivity_ activity) {
        activity.superSubmitPasswordReset();
    }

    public static void callSuperHandleInvalidAccessToken(ForgotPasswordActivity_ activity, ApiError apiError) {
        activity.superHandleInvalidAccessToken(apiError);
    }

    /**
     * Takes the user before the response but passes them to superOnUserAuthenticated in the base
     * order, response first; keep this swap in mind when calling the bridge.
     */
    public static void callSuperOnUserAuthenticated(ForgotPasswordActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserAuthenticated(response, user);
    }

    public static void callSuperReloadData(ForgotPasswordActivity_ activity) {
        activity.superReloadData();
    }

    public static void callSuperShowSnackbar(ForgotPasswordActivity_ activity, CoordinatorLayout coordinatorLayout, String str) {
        activity.superShowSnackbar(coordinatorLayout, str);
    }

    /**
     * Background dispatch: the base clearSession runs later inside a TaskRunner task, so this
     * returns before the session is cleared and callers must not assume it has finished.
     */
    @Override
    public final void clearSession() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperClearSession(ForgotPasswordActivity_.this);
                } catch (Throwable e) {
                    // A throwable from the base call is handed to the default uncaught exception
                    // handler for the worker thread instead of vanishing inside the task; every
                    // TaskRunner-based override in this class uses this same guard.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void hideKeyboard() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperHideKeyboard(ForgotPasswordActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void navigateBack() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperNavigateBack(ForgotPasswordActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse oSSAuthResponse) {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperOnAuthSuccess(ForgotPasswordActivity_.this, oSSAuthResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onRetry() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperOnRetry(ForgotPasswordActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Event-bus entry point. Unlike the background overrides, it posts to the main thread and has
     * no catch, so an exception from the base handler is thrown on the main thread.
     */
    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ForgotPasswordActivity_.callSuperGetPushNotificationMessage(ForgotPasswordActivity_.this, pushMessage);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ForgotPasswordActivity_.callSuperHandleInvalidAccessToken(ForgotPasswordActivity_.this, apiError);
            }
        });
    }

    /**
     * Like the other overrides, this reaches the base resetFields from a background task.
     */
    @Override
    public final void resetFields() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.super.resetFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The reset submission runs on a TaskRunner worker, not the caller's thread, so anything the
     * base submitPasswordReset touches is reached from that worker.
     */
    @Override
    public final void submitPasswordReset() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperSubmitPasswordReset(ForgotPasswordActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void authenticate(final OSSAuthRequest oSSAuthRequest) {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperAuthenticate(ForgotPasswordActivity_.this, oSSAuthRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void handleAuthResponse(final OSSAuthResponse oSSAuthResponse) {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperHandleAuthResponse(ForgotPasswordActivity_.this, oSSAuthResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showErrorDialog(final String str, final String str2) {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperShowErrorDialog(ForgotPasswordActivity_.this, str, str2);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String str) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ForgotPasswordActivity_.callSuperShowSnackbar(ForgotPasswordActivity_.this, coordinatorLayout, str);
            }
        });
    }

    /**
     * Posts a ForgotPasswordRunnable built with the user before the response, the same order that
     * callSuperOnUserAuthenticated takes, instead of an inline task.
     */
    @Override
    public final void onUserAuthenticated(OSSAuthResponse oSSAuthResponse, OSSUser oSSUser) {
        threading.MainThreadExecutor.post(new ForgotPasswordRunnable(this, oSSUser, oSSAuthResponse));
    }

    @Override
    public final void reloadData() {
        // The qualified super method reference is bound to the base reloadData, so when it runs on
        // the main thread it skips this override and cannot re-post itself.
        threading.MainThreadExecutor.post(ForgotPasswordActivity_.super::reloadData);
    }

    @Override
    public final void openNextScreen() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ForgotPasswordActivity_.callSuperOpenNextScreen(ForgotPasswordActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showPrivateBetaScreen() {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ForgotPasswordActivity_.callSuperShowPrivateBetaScreen(ForgotPasswordActivity_.this);
            }
        });
    }

    /**
     * Takes two main-thread hops. This posts a call to setProgress(i, true), that override posts
     * again, and only then does the base setProgress run.
     */
    @Override
    public final void showProgress(final int i) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ForgotPasswordActivity_.this.setProgress(i, true);
            }
        });
    }

    @Override
    public final void setProgress(final int i, final boolean z) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ForgotPasswordActivity_.callSuperSetProgress(ForgotPasswordActivity_.this, i, z);
            }
        });
    }

    /**
     * Each field is filled by id lookup and a cast, so a layout view of a different type fails
     * here with ClassCastException.
     */
    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.titleText);
        this.subtitleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.subtitleText);
        this.passwordEdit = (EditText) viewFinder.findViewById2(R.id.passwordEdit);
        this.doneButton = (Button) viewFinder.findViewById2(R.id.doneButton);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        this.passwordLayout = (TextInputLayout) viewFinder.findViewById2(R.id.passwordLayout);
        
        // When the bound layout has no done button, no click handling is attached and init still
        // runs.
        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only starts the base validator; nothing here submits the reset
                    // directly.
                    validator.validate();
                }
            });
        }
        // init runs last, after every view field and the click listener are assigned.
        init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Route view binding to this activity's injector while the base onCreate runs
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewInjector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate, so phoneNumber, verificationCode and lastPhone
        // already hold the intent values when the base onCreate runs.
        readIntentExtras();
        super.onCreate(bundle);
        // The previous binder is restored right after the base onCreate, so the swap covers only
        // that call.
        MultiTypeHandler.currentBinder = multiTypeHandler;
        // Goes through the int override below, which notifies viewInjector's listeners; this
        // happens after the original binder is back in place.
        setContentView(R.layout.activity_forgotpassword);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // Notifies only after the base has set the layout, so listeners can find the new views;
        // the other two overloads keep the same order.
        this.viewInjector.notifyListeners(this);
    }

    /**
     * A replacement intent re-runs readIntentExtras so the fields follow the latest intent; keys
     * that are absent from it leave the earlier values in place.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Copies chosen extras into base fields. A null bundle changes nothing, and each key is
     * checked on its own, so a partial bundle updates only the fields it carries.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("phoneNumber")) {
                this.phoneNumber = extras.getString("phoneNumber");
            }
            if (extras.containsKey("pin")) {
                // The extra named pin is stored as verificationCode.
                this.verificationCode = extras.getString("pin");
            }
            if (extras.containsKey("emailAddress")) {
                // The extra named emailAddress is stored in lastPhone.
                this.lastPhone = extras.getString("emailAddress");
            }
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyListeners(this);
    }

    /**
     * Private helpers that call super directly; they let the static bridges, and through them the
     * inner tasks, reach the base implementation without passing through the dispatching
     * overrides.
     */
    private void superSetProgress(int i, boolean z) {
        super.setProgress(i, z);
    }

    private void superShowPrivateBetaScreen() {
        super.showPrivateBetaScreen();
    }

    private void superOpenNextScreen() {
        super.openNextScreen();
    }

    private void superOnRetry() {
        super.onRetry();
    }

    private void superHideKeyboard() {
        super.hideKeyboard();
    }

    private void superNavigateBack() {
        super.navigateBack();
    }

    private void superHandleAuthResponse(OSSAuthResponse response) {
        super.handleAuthResponse(response);
    }

    private void superShowErrorDialog(String str, String str2) {
        super.showErrorDialog(str, str2);
    }

    private void superClearSession() {
        super.clearSession();
    }

    private void superAuthenticate(OSSAuthRequest request) {
        super.authenticate(request);
    }

    private void superGetPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        super.getPushNotificationMessage(pushMessage);
    }

    private void superOnAuthSuccess(OSSAuthResponse response) {
        super.onAuthSuccess(response);
    }

    private void superSubmitPasswordReset() {
        super.submitPasswordReset();
    }

    private void superHandleInvalidAccessToken(ApiError apiError) {
        super.handleInvalidAccessToken(apiError);
    }

    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    private void superReloadData() {
        super.reloadData();
    }

    private void superShowSnackbar(CoordinatorLayout coordinatorLayout, String str) {
        super.showSnackbar(coordinatorLayout, str);
    }
}
