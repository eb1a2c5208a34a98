/*
 * Adds intent parsing, view binding and thread routing on top of AccountNotFoundActivity. The
 * phoneNumber extra is read into phone in onCreate, before the parent's onCreate, and again
 * whenever setIntent replaces the intent. Both wired buttons pass that value to the activity they
 * start. onCreate puts this activity's injector into MultiTypeHandler.currentBinder only while the
 * parent's onCreate runs, and the setContentView overrides call notifyListeners so onViewReady can
 * bind widgets. Inherited callbacks are queued through TaskRunner or MainThreadExecutor and reach
 * the parent through public static dispatch methods backed by private helpers that call super.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import threading.MainThreadExecutor;
import threading.TaskRunner;
import com.facebook.login.widget.LoginButton;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Acts as its own ViewFinder and ViewReadyListener, so the same instance both supplies and
 * receives the view lookups.
 */
public final class CouldNotVerifyActivity_ extends AccountNotFoundActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {

    public static final int REQUEST_CODE = 0;
    /**
     * Installed as the static currentBinder only during super.onCreate. notifyListeners is called
     * on it after each content view is set.
     */
    public final app.di.MultiTypeHandler injector = new app.di.MultiTypeHandler(13);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Saves the static binder so it can be restored once the parent's onCreate returns. Only
        // the parent's onCreate runs with this activity's injector current.
        final app.di.MultiTypeHandler previousBinder = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = injector;
        app.di.MultiTypeHandler.registerListener(this);
        // Set before the parent's onCreate and before any content view exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read before super.onCreate, so phone already holds the number while the parent's
        // onCreate and later init run. With no extras, or extras without that key, phone keeps its
        // current value.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("phoneNumber")) {
            phone = extras.getString("phoneNumber");
        }
        super.onCreate(savedInstanceState);
        // Restored before setContentView, so view binding happens with the previous binder
        // current. This line is skipped if the parent's onCreate throws.
        app.di.MultiTypeHandler.currentBinder = previousBinder;
        // Routes through this class's override, so notifyListeners runs once this layout resource
        // is inflated.
        setContentView(2131558440);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The content must exist before notifyListeners, since onViewReady looks widgets up by id
        // through this activity.
        super.setContentView(layoutResID);
        injector.notifyListeners(this);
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

    @Override
    public final void onViewReady(app.binding.ViewFinder finder) {
        titleText = (OSSCustomFontTextView) finder.findViewById2(2131362617);
        subtitleText = (OSSCustomFontTextView) finder.findViewById2(2131363211);
        signInEmailButton = (Button) finder.findViewById2(2131362611);
        messageButton = (Button) finder.findViewById2(2131362262);
        facebookButton = (LoginButton) finder.findViewById2(2131362612);
        coordinatorLayout = (CoordinatorLayout) finder.findViewById2(2131362159);
        View viewById = signInEmailButton;
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CouldNotVerifyActivity_ activity = CouldNotVerifyActivity_.this;
                    Intent intent = new Intent(activity, LoginEmailActivity_.class);
                    // phone is passed on as it stands, null if no phoneNumber extra was ever read.
                    intent.putExtra("phoneNumber", activity.phone);
                    activity.startActivityForResult(intent, -1, null);
                }
            });
        }
        viewById = messageButton;
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CouldNotVerifyActivity_ activity = CouldNotVerifyActivity_.this;
                    int step = ActivityWithSingleFragment_.initialStep;
                    Intent intent2 = new Intent(activity, ActivityWithSingleFragment_.class);
                    // ACCOUNT_SELECT is an enum value, so it is stored under sign_up_options as a
                    // Serializable extra, next to the same phone number used by the email path.
                    intent2.putExtra("sign_up_options", ActivityWithSingleFragment.SignUpOption.ACCOUNT_SELECT);
                    intent2.putExtra("phoneNumber", activity.phone);
                    // A negative request code means Android delivers no result for this launch to
                    // onActivityResult.
                    activity.startActivityForResult(intent2, -1, null);
                }
            });
        }
        init();
    }

    @Override
    public final void setIntent(Intent params) {
        super.setIntent(params);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("phoneNumber")) {
            phone = extras.getString("phoneNumber");
        }
    }

    /**
     * The method reference binds the parent refresh directly, so this path does not go through
     * dispatchRefresh or invokeSuperRefresh.
     */
    @Override
    public final void refresh() {
        // Posted to the main thread.
        MainThreadExecutor.execute(CouldNotVerifyActivity_.super::refresh);
    }

    private void invokeSuperRefresh() {
        super.refresh();
    }

    @Override
    public final void hideProgress() {
        // Queued as a TaskRunner.BackgroundTask, so the parent's hideProgress may run after this
        // returns. The task calls the static dispatch method because calling the override again
        // would only queue another task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchHideProgress(CouldNotVerifyActivity_.this);
                } catch (Throwable e) {
                    // The Throwable goes to the process-wide default handler with the current
                    // thread, so the failure is not thrown out of execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperHideProgress() {
        super.hideProgress();
    }

    @Override
    public final void showProgress() {
        // Queued separately from hideProgress. Whether a show and a hide run in call order depends
        // on TaskRunner.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchShowProgress(CouldNotVerifyActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperShowProgress() {
        super.showProgress();
    }

    @Override
    public final void onSignUpSuccess(OSSAuthResponse authResponse) {
        // The anonymous task captures authResponse, and the same object reaches the parent's
        // onSignUpSuccess.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchOnSignUpSuccess(CouldNotVerifyActivity_.this, authResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperOnSignUpSuccess(OSSAuthResponse authResponse) {
        super.onSignUpSuccess(authResponse);
    }

    @Override
    public final void onAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        // Posts a CouldNotVerifyRunnable carrying the user before the response.
        // dispatchOnAuthenticated uses the same order and swaps the two for the parent call.
        MainThreadExecutor.execute(new CouldNotVerifyRunnable(this, user, authResponse));
    }

    @Override
    public final void showError(String title, String message) {
        // title and message are captured as given, so null or empty strings go to the parent
        // unchanged.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchShowError(CouldNotVerifyActivity_.this, title, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperShowError(String title, String message) {
        super.showError(title, message);
    }

    @Override
    public final void onNetworkError() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchOnNetworkError(CouldNotVerifyActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperOnNetworkError() {
        super.onNetworkError();
    }

    @Override
    public final void resetSession() {
        // resetSession and clearSession are queued independently. Each reaches its parent method
        // only when its own task runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchResetSession(CouldNotVerifyActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperResetSession() {
        super.resetSession();
    }

    @Override
    public final void clearSession() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchClearSession(CouldNotVerifyActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperClearSession() {
        super.clearSession();
    }

    @Override
    public final void launchGallery() {
        // Calls the parent directly through the qualified CouldNotVerifyActivity_.super form,
        // which inner classes may use, so there is no dispatch helper for this method.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_ activity = CouldNotVerifyActivity_.this;
                    int requestCode = CouldNotVerifyActivity_.REQUEST_CODE;
                    CouldNotVerifyActivity_.super.launchGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(CoordinatorLayout view, String message) {
        // Posted through MainThreadExecutor. The layout and the text are captured for the parent
        // call.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                CouldNotVerifyActivity_.dispatchShowSnackbar(CouldNotVerifyActivity_.this, view, message);
            }
        });
    }

    private void invokeSuperShowSnackbar(CoordinatorLayout view, String message) {
        super.showSnackbar(view, message);
    }

    @Override
    public final void showPrivateBetaScreen() {
        // Posts a RetryRunnable. Its run calls dispatchOnRetry, which calls
        // invokeSuperShowPrivateBetaScreen, so the chain ends at the parent showPrivateBetaScreen.
        MainThreadExecutor.execute(new RetryRunnable(this));
    }

    private void invokeSuperShowPrivateBetaScreen() {
        super.showPrivateBetaScreen();
    }

    @Override
    public final void onAuthSuccess(OSSAuthResponse authResponse) {
        // Dispatched through dispatchOnAuthResponse, which calls invokeSuperOnAuthSuccess with the
        // same response object.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchOnAuthResponse(CouldNotVerifyActivity_.this, authResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperOnAuthSuccess(OSSAuthResponse authResponse) {
        super.onAuthSuccess(authResponse);
    }

    @Override
    public final void authenticate(OSSAuthRequest authRequest) {
        // The request is captured and handed to the parent authenticate inside the task through
        // dispatchOnAuthRequest. Anything the parent throws while the task runs goes to the
        // default uncaught-exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CouldNotVerifyActivity_.dispatchOnAuthRequest(CouldNotVerifyActivity_.this, authRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperAuthenticate(OSSAuthRequest authRequest) {
        super.authenticate(authRequest);
    }

    @Override
    @app.annotations.Produce
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // The event is forwarded unchanged to the parent handler through the static dispatch
        // method.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                CouldNotVerifyActivity_.dispatchGetPushNotificationMessage(CouldNotVerifyActivity_.this, pushMessage);
            }
        });
    }

    private void invokeSuperGetPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        super.getPushNotificationMessage(pushMessage);
    }

    @Override
    @app.annotations.Produce
    public void handleInvalidAccessToken(ApiError apiError) {
        // Routed the same way as push messages. The ApiError reaches the parent handler unchanged.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                CouldNotVerifyActivity_.dispatchHandleInvalidAccessToken(CouldNotVerifyActivity_.this, apiError);
            }
        });
    }

    private void invokeSuperHandleInvalidAccessToken(ApiError apiError) {
        super.handleInvalidAccessToken(apiError);
    }

    /**
     * Helper used by dispatchOnAuthenticated. It takes the response first, matching the parent's
     * signature.
     */
    private void invokeSuperOnAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        super.onAuthenticated(authResponse, user);
    }

    @Override
    public final void handleStateChange(int state, boolean repeat) {
        // The primitive arguments are copied when this is called, so the posted call sees those
        // values.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                CouldNotVerifyActivity_.dispatchHandleStateChange(CouldNotVerifyActivity_.this, state, repeat);
            }
        });
    }

    private void invokeSuperHandleStateChange(int state, boolean repeat) {
        super.handleStateChange(state, repeat);
    }

    /**
     * Static entry points for code outside this class, which cannot use super on this activity.
     * Each forwards its arguments unchanged to one private helper.
     */
    public static void dispatchHandleStateChange(CouldNotVerifyActivity_ activity, int state, boolean repeat) {
        activity.invokeSuperHandleStateChange(state, repeat);
    }

    /**
     * Called from RetryRunnable. It runs the parent showPrivateBetaScreen, bypassing the override
     * that would post another RetryRunnable.
     */
    public static void dispatchOnRetry(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperShowPrivateBetaScreen();
    }

    public static void dispatchClearSession(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperClearSession();
    }

    public static void dispatchResetSession(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperResetSession();
    }

    public static void dispatchShowProgress(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperShowProgress();
    }

    public static void dispatchOnNetworkError(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperOnNetworkError();
    }

    public static void dispatchOnSignUpSuccess(CouldNotVerifyActivity_ activity, OSSAuthResponse authResponse) {
        activity.invokeSuperOnSignUpSuccess(authResponse);
    }

    public static void dispatchShowError(CouldNotVerifyActivity_ activity, String title, String message) {
        activity.invokeSuperShowError(title, message);
    }

    public static void dispatchHideProgress(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperHideProgress();
    }

    /**
     * Reached from the authenticate task. It runs the parent authenticate with the captured
     * request.
     */
    public static void dispatchOnAuthRequest(CouldNotVerifyActivity_ activity, OSSAuthRequest authRequest) {
        activity.invokeSuperAuthenticate(authRequest);
    }

    public static void dispatchGetPushNotificationMessage(CouldNotVerifyActivity_ activity, OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.invokeSuperGetPushNotificationMessage(pushMessage);
    }

    public static void dispatchOnAuthResponse(CouldNotVerifyActivity_ activity, OSSAuthResponse authResponse) {
        activity.invokeSuperOnAuthSuccess(authResponse);
    }

    public static void dispatchHandleInvalidAccessToken(CouldNotVerifyActivity_ activity, ApiError apiError) {
        activity.invokeSuperHandleInvalidAccessToken(apiError);
    }

    /**
     * Takes the user first and passes response then user to the parent, as the helper's signature
     * requires.
     */
    public static void dispatchOnAuthenticated(CouldNotVerifyActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        activity.invokeSuperOnAuthenticated(authResponse, user);
    }

    public static void dispatchRefresh(CouldNotVerifyActivity_ activity) {
        activity.invokeSuperRefresh();
    }

    public static void dispatchShowSnackbar(CouldNotVerifyActivity_ activity, CoordinatorLayout view, String message) {
        activity.invokeSuperShowSnackbar(view, message);
    }
}
