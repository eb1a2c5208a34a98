/*
 * Adds view binding and thread routing on top of ProfilePicturePickerActivity. onCreate puts this
 * activity's injector into MultiTypeHandler.currentBinder only while the parent's onCreate runs,
 * then sets the layout. Each setContentView overload calls notifyListeners after the content
 * exists, and onViewReady uses the finder to bind widgets and wire their clicks. Most inherited
 * callbacks are overridden to queue work instead of running it at once, either as a
 * TaskRunner.BackgroundTask or through MainThreadExecutor. The queued code reaches the parent
 * version through a public static dispatch method that calls a private helper invoking super, so
 * it never re-enters the queuing override.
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
import app.runnables.DelayedRunnable;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Implements ViewFinder so it can pass itself to notifyListeners and to onViewReady, and
 * ViewReadyListener so it can receive that finder.
 */
public final class AddProfilePictureActivity_ extends ProfilePicturePickerActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {

    public static final int REQUEST_CODE = 0;
    /**
     * Per-activity handler that becomes the static currentBinder during super.onCreate. Each
     * setContentView overload calls its notifyListeners with this activity once the content view
     * exists.
     */
    public final app.di.MultiTypeHandler injector = new app.di.MultiTypeHandler(13);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Saves the static binder so it can be put back after the parent's onCreate. While the
        // parent runs, code reading MultiTypeHandler.currentBinder sees this activity's injector.
        // Restoring it afterwards keeps the swap from carrying over to whatever reads the binder
        // later.
        app.di.MultiTypeHandler previousBinder = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = this.injector;
        // The activity registers before any layout is set, so it is already registered when
        // setContentView calls notifyListeners.
        app.di.MultiTypeHandler.registerListener(this);
        // Passing the flag as both value and mask changes only that bit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The previous binder is back in place before setContentView triggers view binding. This
        // line is not reached if super.onCreate throws.
        app.di.MultiTypeHandler.currentBinder = previousBinder;
        // Goes through this class's own setContentView override, so notifyListeners runs after the
        // parent has inflated the resource.
        setContentView(2131558429);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The parent must set the content first, so the views exist before listeners receive this
        // activity as the finder.
        super.setContentView(layoutResID);
        injector.notifyListeners(this);

    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the resource-id overload: set the content, then notify.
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
        titleView = (OSSCustomFontTextView) finder.findViewById2(2131362617);
        messageView = (OSSCustomFontTextView) finder.findViewById2(2131363211);
        nextButton = (Button) finder.findViewById2(2131362031);
        galleryButton = (Button) finder.findViewById2(2131362028);
        CoordinatorLayout layout = (CoordinatorLayout) finder.findViewById2(2131362159);
        photoView = (CircularImageView) finder.findViewById2(2131362840);
        // The null checks skip wiring for any id the inflated layout does not contain.
        View viewById = nextButton;
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AddProfilePictureActivity_ activity = AddProfilePictureActivity_.this;
                    int locationCode = GetLocationActivity_.NONE;
                    // Request code -1 is negative, so Android delivers no result for this launch
                    // to onActivityResult. The null bundle means no launch options.
                    activity.startActivityForResult(new Intent(activity, GetLocationActivity_.class), -1, null);
                }
            });
        }
        View viewById2 = photoView;
        if (viewById2 != null) {
            viewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AddProfilePictureActivity_.this.checkPermissionsAndPick();
                }
            });
        }
        // The photo and the gallery button share one action, so both go through
        // checkPermissionsAndPick.
        viewById2 = galleryButton;
        if (viewById2 != null) {
            viewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AddProfilePictureActivity_.this.checkPermissionsAndPick();
                }
            });
        }
        // Runs after all fields and listeners are set, so anything init reads from the views is
        // already bound.
        init();
    }

    @Override
    public final void refresh() {
        // Posted through MainThreadExecutor as a DelayedRunnable that is given this activity and
        // the int 29. The inherited refresh is also reachable through dispatchRefresh and
        // invokeSuperRefresh.
        MainThreadExecutor.execute(new DelayedRunnable(this, 29));
    }

    /**
     * Only code in this class can call super on this activity, so each private invokeSuper helper
     * wraps one parent method for the static dispatch methods below.
     */
    private void invokeSuperRefresh() {
        super.refresh();
    }

    @Override
    public final void hideProgress() {
        // Queued as a TaskRunner.BackgroundTask, so the parent's hideProgress may run after this
        // method returns. Calling the override again from the task would only queue it again, so
        // the task uses dispatchHideProgress to reach super.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_.dispatchHideProgress(AddProfilePictureActivity_.this);
                } catch (Throwable e) {
                    // Any Throwable from the parent call goes to the process-wide default handler
                    // together with the current thread, instead of propagating out of execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void invokeSuperHideProgress() {
        super.hideProgress();
    }

    @Override
    public final void onSignUpSuccess(OSSAuthResponse authResponse) {
        // The anonymous task captures authResponse, so the same object reaches
        // super.onSignUpSuccess when the task runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_.dispatchOnSignUpSuccess(AddProfilePictureActivity_.this, authResponse);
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
    public final void showError(String title, String message) {
        // Both strings are captured as given; null or empty values pass straight through to the
        // parent.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_.dispatchShowError(AddProfilePictureActivity_.this, title, message);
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
        // Routed like hideProgress, so nothing from the parent's network-error handling has
        // necessarily happened when this returns.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_.dispatchOnNetworkError(AddProfilePictureActivity_.this);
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
        // resetSession and clearSession are queued separately. Their relative order depends only
        // on how TaskRunner orders its tasks.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_.dispatchResetSession(AddProfilePictureActivity_.this);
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
                    AddProfilePictureActivity_.dispatchClearSession(AddProfilePictureActivity_.this);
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
        // Unlike the other TaskRunner overrides, this one calls the parent directly through the
        // qualified AddProfilePictureActivity_.super form, which an inner class may use, so it
        // needs no dispatch helper.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_ activity = AddProfilePictureActivity_.this;
                    int requestCode = AddProfilePictureActivity_.REQUEST_CODE;
                    AddProfilePictureActivity_.super.launchGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(CoordinatorLayout view, String message) {
        // Posted through MainThreadExecutor rather than TaskRunner, with the target layout and the
        // text captured for the parent call.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                AddProfilePictureActivity_.dispatchShowSnackbar(AddProfilePictureActivity_.this, view, message);
            }
        });
    }

    private void invokeSuperShowSnackbar(CoordinatorLayout view, String message) {
        super.showSnackbar(view, message);
    }

    @Override
    @app.annotations.Produce
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // The event object is captured and forwarded unchanged to the parent handler through the
        // static dispatch method.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                AddProfilePictureActivity_.dispatchGetPushNotificationMessage(AddProfilePictureActivity_.this, pushMessage);
            }
        });
    }

    private void invokeSuperGetPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        super.getPushNotificationMessage(pushMessage);
    }

    @Override
    @app.annotations.Produce
    public void handleInvalidAccessToken(ApiError apiError) {
        // Same routing as getPushNotificationMessage. The ApiError reaches the parent handler
        // unchanged.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                AddProfilePictureActivity_.dispatchHandleInvalidAccessToken(AddProfilePictureActivity_.this, apiError);
            }
        });
    }

    private void invokeSuperHandleInvalidAccessToken(ApiError apiError) {
        super.handleInvalidAccessToken(apiError);
    }

    @Override
    public final void onAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        // Posts an AddProfilePictureRunnable that carries the user before the response. That
        // matches the parameter order of dispatchOnAuthenticated, which reorders them for the
        // parent call.
        MainThreadExecutor.execute(new AddProfilePictureRunnable(this, user, authResponse));
    }

    private void invokeSuperOnAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        super.onAuthenticated(authResponse, user);
    }

    @Override
    public final void showProgress() {
        // showProgress and hideProgress are queued independently, so a show that quickly follows a
        // hide relies on TaskRunner keeping their order.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    AddProfilePictureActivity_.dispatchShowProgress(AddProfilePictureActivity_.this);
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
    public final void handleStateChange(int state, boolean repeat) {
        // state and repeat are primitives copied at call time, so the queued call uses exactly the
        // values passed here.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                AddProfilePictureActivity_.dispatchHandleStateChange(AddProfilePictureActivity_.this, state, repeat);
            }
        });
    }

    private void invokeSuperHandleStateChange(int state, boolean repeat) {
        super.handleStateChange(state, repeat);
    }

    /**
     * Public static entry points let code in other classes, which cannot use super on this
     * activity, run the inherited behaviour. Each one forwards its arguments unchanged to the
     * matching private helper.
     */
    public static void dispatchHandleStateChange(AddProfilePictureActivity_ activity, int state, boolean repeat) {
        activity.invokeSuperHandleStateChange(state, repeat);
    }

    public static void dispatchClearSession(AddProfilePictureActivity_ activity) {
        activity.invokeSuperClearSession();
    }

    public static void dispatchResetSession(AddProfilePictureActivity_ activity) {
        activity.invokeSuperResetSession();
    }

    public static void dispatchShowProgress(AddProfilePictureActivity_ activity) {
        activity.invokeSuperShowProgress();
    }

    public static void dispatchOnNetworkError(AddProfilePictureActivity_ activity) {
        activity.invokeSuperOnNetworkError();
    }

    public static void dispatchOnSignUpSuccess(AddProfilePictureActivity_ activity, OSSAuthResponse authResponse) {
        activity.invokeSuperOnSignUpSuccess(authResponse);
    }

    public static void dispatchShowError(AddProfilePictureActivity_ activity, String title, String message) {
        activity.invokeSuperShowError(title, message);
    }

    public static void dispatchHideProgress(AddProfilePictureActivity_ activity) {
        activity.invokeSuperHideProgress();
    }

    public static void dispatchGetPushNotificationMessage(AddProfilePictureActivity_ activity, OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.invokeSuperGetPushNotificationMessage(pushMessage);
    }

    public static void dispatchHandleInvalidAccessToken(AddProfilePictureActivity_ activity, ApiError apiError) {
        activity.invokeSuperHandleInvalidAccessToken(apiError);
    }

    /**
     * Takes the user before the response and passes them to the parent in response-then-user
     * order.
     */
    public static void dispatchOnAuthenticated(AddProfilePictureActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        activity.invokeSuperOnAuthenticated(authResponse, user);
    }

    /**
     * The route to the parent refresh, bypassing the override that posts a DelayedRunnable.
     */
    public static void dispatchRefresh(AddProfilePictureActivity_ activity) {
        activity.invokeSuperRefresh();
    }

    public static void dispatchShowSnackbar(AddProfilePictureActivity_ activity, CoordinatorLayout view, String message) {
        activity.invokeSuperShowSnackbar(view, message);
    }
}
