/*
 * Wraps the location-search screen so that base actions are pushed to a TaskRunner background task
 * or to the main thread, with static callSuper bridges reaching the base behaviour through private
 * super helpers. Tapping Next either saves the selected address or moves on without one. Saving
 * builds a request that carries only the address and enqueues it against the current user or the
 * current company, depending on AppUtils.useAltPrefKey. onCreate sets up view binding, the
 * fullscreen window and the isFacebookLogin extra, and setIntent re-reads that extra.
 */
package com.telrolin.sign_up_login.activity;

import app.di.MultiTargetCallback;
import app.di.MultiTargetResultCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import events.EventHandler;

public final class GetLocationActivity_ extends LocationSearchActivity implements ViewFinder, ViewReadyListener {
    public static final int NONE = 0;
    /**
     * Per-instance binder that is current only while the base onCreate runs; each setContentView
     * overload notifies its listeners with this activity.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    /**
     * Bridges for the anonymous tasks. Calling the overridden method on GetLocationActivity_.this
     * would re-enter the dispatching override, so each bridge goes through a private helper that
     * calls super.
     */
    public static void callSuperSetProgress(GetLocationActivity_ activity, int i, boolean z) {
        activity.superSetProgress(i, z);
    }

    public static void callSuperOpenNextScreen(GetLocationActivity_ activity) {
        activity.superOpenNextScreen();
    }

    public static void callSuperOnRetry(GetLocationActivity_ activity) {
        activity.superOnRetry();
    }

    public static void callSuperHideKeyboard(GetLocationActivity_ activity) {
        activity.superHideKeyboard();
    }

    public static void callSuperNavigateBack(GetLocationActivity_ activity) {
        activity.superNavigateBack();
    }

    public static void callSuperHandleAuthResponse(GetLocationActivity_ activity, OSSAuthResponse response) {
        activity.superHandleAuthResponse(response);
    }

    public static void callSuperShowErrorDialog(GetLocationActivity_ activity, String str, String str2) {
        activity.superShowErrorDialog(str, str2);
    }

    public static void callSuperClearSession(GetLocationActivity_ activity) {
        activity.superClearSession();
    }

    /**
     * Static, so the background task in submitAddress can call it with the activity. It first
     * requests progress, then sends one of two requests, each built from a fresh object whose only
     * field set here is the address.
     */
    public static void performAddressUpdate(final GetLocationActivity_ getLocationActivity_) {
        // This is the posting override, so the progress change happens later on the main thread
        // rather than before the request is built.
        getLocationActivity_.setProgress(0, true);
        if (!AppUtils.useAltPrefKey) {
            OSSUser user = new OSSUser();
            user.address = getLocationActivity_.selectedAddress;
            // The request is stored in the call field before it is enqueued, so the activity holds
            // the in-flight call. SessionManager must already hold a user here, or reading its id
            // throws NullPointerException.
            getLocationActivity_.call = getLocationActivity_.api.getApi().updateUser(SessionManager.getInstance().user.id, user);
            // Each branch enqueues with its own callback class and integer argument, so the user
            // and company responses are handled by different callbacks.
            getLocationActivity_.call.enqueue(new MultiTargetCallback(getLocationActivity_, 14));
            return;
        }
        // Company branch: SessionManager must hold a company here, because its id is read to
        // address the replaceCompany request.
        OSSCompany company = new OSSCompany();
        company.address = getLocationActivity_.selectedAddress;
        getLocationActivity_.call = getLocationActivity_.api.getApi().replaceCompany(SessionManager.getInstance().company.id, company);
        getLocationActivity_.call.enqueue(new MultiTargetResultCallback(getLocationActivity_, 7));
    }

    public static void callSuperGetPushNotificationMessage(GetLocationActivity_ activity, OSSFirebaseMsgService.NotificationEvent pushMessage) {
        activity.superGetPushNotificationMessage(pushMessage);
    }

    public static void callSuperHandleInvalidAccessToken(GetLocationActivity_ activity, ApiError apiError) {
        activity.superHandleInvalidAccessToken(apiError);
    }

    /**
     * Takes the user before the response and passes them to the base in response-then-user order.
     */
    public static void callSuperOnUserAuthenticated(GetLocationActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserAuthenticated(response, user);
    }

    public static void callSuperReloadData(GetLocationActivity_ activity) {
        activity.superReloadData();
    }

    public static void callSuperShowSnackbar(GetLocationActivity_ activity, CoordinatorLayout coordinatorLayout, String str) {
        activity.superShowSnackbar(coordinatorLayout, str);
    }

    /**
     * The base clearSession runs later in a TaskRunner task, so this returns before the session is
     * cleared.
     */
    @Override
    public final void clearSession() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    GetLocationActivity_.callSuperClearSession(GetLocationActivity_.this);
                } catch (Throwable e) {
                    // Throwables from the base call go to the default uncaught exception handler
                    // of the worker thread; the other TaskRunner overrides and submitAddress use
                    // the same guard.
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
                    GetLocationActivity_.callSuperHideKeyboard(GetLocationActivity_.this);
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
                    GetLocationActivity_.callSuperNavigateBack(GetLocationActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posts a GetLocationRunnable built with the user before the response, matching the bridge's
     * argument order.
     */
    @Override
    public final void onUserAuthenticated(OSSAuthResponse oSSAuthResponse, OSSUser oSSUser) {
        threading.MainThreadExecutor.post(new GetLocationRunnable(this, oSSUser, oSSAuthResponse));
    }

    /**
     * Event-bus entry point that posts to the main thread without a catch, so a failure in the
     * base handler is thrown there.
     */
    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                GetLocationActivity_.callSuperGetPushNotificationMessage(GetLocationActivity_.this, pushMessage);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                GetLocationActivity_.callSuperHandleInvalidAccessToken(GetLocationActivity_.this, apiError);
            }
        });
    }

    @Override
    public final void handleAuthResponse(final OSSAuthResponse oSSAuthResponse) {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    GetLocationActivity_.callSuperHandleAuthResponse(GetLocationActivity_.this, oSSAuthResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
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
                    GetLocationActivity_.super.resetFields();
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
                    GetLocationActivity_.callSuperShowErrorDialog(GetLocationActivity_.this, str, str2);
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
                GetLocationActivity_.callSuperShowSnackbar(GetLocationActivity_.this, coordinatorLayout, str);
            }
        });
    }

    /**
     * Every progress change, including the one at the start of performAddressUpdate, reaches the
     * base only after a main-thread post.
     */
    @Override
    public final void setProgress(final int i, final boolean z) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                GetLocationActivity_.callSuperSetProgress(GetLocationActivity_.this, i, z);
            }
        });
    }

    /**
     * Runs performAddressUpdate on a TaskRunner task, so the request is built and enqueued off the
     * main thread.
     */
    public final void submitAddress() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    GetLocationActivity_.performAddressUpdate(GetLocationActivity_.this);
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
                    GetLocationActivity_.callSuperOnRetry(GetLocationActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posts a signup.TaskRunnable built with this activity and 1, instead of going through the
     * callSuperReloadData bridge.
     */
    @Override
    public final void reloadData() {
        threading.MainThreadExecutor.post(new signup.TaskRunnable(this, 1));
    }

    @Override
    public final void openNextScreen() {
        threading.TaskRunner.submit(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    GetLocationActivity_.callSuperOpenNextScreen(GetLocationActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fills the view fields by id and cast, attaches the Next handler when the button exists, and
     * then calls init.
     */
    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.titleText);
        this.nextButton = (Button) viewFinder.findViewById2(R.id.nextButton);
        this.locationInput = (AutoCompleteTextView) viewFinder.findViewById2(R.id.locationInput);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden first on every tap, whichever branch follows.
                    AppUtils.hideKeyboard(GetLocationActivity_.this);
                    // With an address chosen, the tap saves it in the background and does not
                    // finish here. Without one, it calls navigateNext and then finish, and no
                    // request is sent.
                    if (selectedAddress != null) {
                        submitAddress();
                    } else {
                        navigateNext();
                        finish();
                    }
                }
            });
        }
        // init runs only after all four view fields and the click listener are assigned.
        init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Route view binding to this activity's injector while the base onCreate runs
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewInjector;
        MultiTypeHandler.registerListener(this);
        // The fullscreen flag is set before super.onCreate and before any layout is set, so the
        // window is already configured when content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        // The boolean extra isFacebookLogin is stored as locationSelected. If the bundle or the
        // key is missing, the field keeps its current value.
        if (extras != null && extras.containsKey("isFacebookLogin")) {
            this.locationSelected = extras.getBoolean("isFacebookLogin");
        }
        super.onCreate(bundle);
        // The original binder is restored as soon as the base onCreate returns.
        MultiTypeHandler.currentBinder = multiTypeHandler;
        // Goes through the int override below, so viewInjector's listeners are notified with this
        // activity once the layout is set.
        setContentView(R.layout.activity_get_location);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.viewInjector.notifyListeners(this);
    }

    /**
     * Repeats the onCreate extra read against the new intent; it does not redo the window flag or
     * view binding.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("isFacebookLogin")) {
            this.locationSelected = extras.getBoolean("isFacebookLogin");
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
     * Private helpers that call super directly, used only through the static bridges so the
     * overrides are bypassed.
     */
    private void superSetProgress(int i, boolean z) {
        super.setProgress(i, z);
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

    private void superGetPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        super.getPushNotificationMessage(pushMessage);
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
