/*
 * Wraps the login activity so each overridden callback runs its inherited version on another
 * thread. Session, auth, credential, refresh, dialog, message and retry work is queued as a
 * TaskRunner background task. Selection, snackbars, event producers and postAction are posted to
 * MainThreadExecutor. Every override returns before the base code has run. onCreate makes this
 * activity's MultiTypeHandler the current binder around super.onCreate and registers the activity
 * as a listener. Each setContentView then passes the activity to that handler, and onViewReady
 * binds the widgets, wires the clicks and calls init.
 */
package com.telrolin.sign_up_login.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class LoginActivity_ extends AbstractLoginBaseActivity implements ViewFinder, ViewReadyListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Per-activity binder. onCreate makes it the static current binder only while super.onCreate
     * runs, and each setContentView override notifies its listeners.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    @Override
    public final void initSession() {
        // The base initSession is queued instead of run on the caller's thread. Any Throwable it
        // raises goes to the process-wide default uncaught-exception handler along with the worker
        // thread, since by then this method has already returned to its caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.initSession();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void clearSession() {
        // The base method runs only when the task does, so anything it changes may still be
        // unchanged right after this call returns.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.clearSession();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void handleAuthResponse(OSSAuthResponse response) {
        // The task captures the response reference, so the base handleAuthResponse receives that
        // same object on the worker thread.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.handleAuthResponse(response);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse response, OSSUser authenticatedUser) {
        // The runnable is built with the user before the response. The static
        // invokeSuperOnUserAndResponse takes them in that order and swaps them back into the base
        // method's response-first order.
        threading.MainThreadExecutor.post(new LoginActivityAuthRunnable(LoginActivity_.this, authenticatedUser, response));
    }

    @Override
    public final void onCredentials(String email, String password) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.onCredentials(email, password);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void refreshState() {
        // Errors from the base refreshState reach the default uncaught-exception handler and are
        // never thrown from this method.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.refreshState();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void selectIndex(final int index) {
        // The base selectIndex is posted to the main thread and runs after this method returns.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                int index1 = DEFAULT_INDEX;
                LoginActivity_.super.selectIndex(index);
            }
        });
    }

    @Override
    public final void selectIndexFlagged(final int index, final boolean isFromUser) {
        // Posted rather than called directly, so the base selection and its isFromUser flag always
        // run on the main thread, even when this is called from a worker.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.selectIndexFlagged(index, isFromUser);
            }
        });
    }

    @Override
    public final void refreshView() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.refreshView();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void reloadData() {
        // Each call builds a new task, so two quick calls run the base reloadData twice.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.reloadData();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void openDialog() {
        // The base openDialog runs on a background task.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    int index = DEFAULT_INDEX;
                    LoginActivity_.super.openDialog();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout container, final String message) {
        // The container and message are captured now and used later, when the main thread runs the
        // posted runnable.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showSnackbar(container, message);
            }
        });
    }

    @Override
    public final void showMessage(final String message) {
        // Unlike showSnackbar, the base showMessage is queued on a background task, not posted to
        // the main thread.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.showMessage(message);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void onRetry() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginActivity_.super.onRetry();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // The @Produce override only posts the base method, so whatever that method does happens
        // after this returns.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each widget is looked up by id through the supplied ViewFinder and cast to its field
        // type. A view of a different class under one of these ids makes the cast throw
        // ClassCastException.
        this.titleText = (OSSCustomFontTextView) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.mobile_input_header);
        this.subtitleText = (OSSCustomFontTextView) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.mobile_input_title);
        this.countrySpinner = (Spinner) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.mobile_country_spinner);
        this.countryCodeEdit = (EditText) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.country_code_edit);
        this.phoneEdit = (EditText) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.phone_edit);
        this.clearButton = (Button) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.btn_login_mobile);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.coordinator);
        View view;
        // A listener is attached only to a view that was found, so a null lookup leaves that
        // widget without a handler instead of throwing.
        view = this.countryCodeEdit;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Tapping the country-code field opens the country spinner by simulating a
                    // click on it.
                    countrySpinner.performClick();
                }
            });
        }
        view = this.clearButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    submitPhone();
                }
            });
        }
        // init runs last, after every field is assigned and both listeners are set.
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // super must come first so the new content exists before viewInjector hands this activity,
        // as a ViewFinder, to its listeners.
        super.setContentView(layoutResID);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's handler is current only while the superclass initializes.
        MultiTypeHandler lastTypeHandler = MultiTypeHandler.currentBinder;
        // Installed before super.onCreate, so base initialization that reads
        // MultiTypeHandler.currentBinder gets this activity's handler.
        MultiTypeHandler.currentBinder = this.viewInjector;
        MultiTypeHandler.registerListener(this);
        // Set before super.onCreate and setContentView. Passing FLAG_FULLSCREEN as both the value
        // and the mask turns on only that flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The previous binder is restored before setContentView, so view binding below goes
        // through viewInjector and not the static slot.
        MultiTypeHandler.currentBinder = lastTypeHandler;
        setContentView(app.androidstudio.appcontest.R.layout.activity_login);
    }

    @Override
    public final void postAction() {
        // The method reference binds to the inherited postAction, so the posted task runs the base
        // version and cannot post itself again.
        threading.MainThreadExecutor.post(LoginActivity_.super::postAction);
    }

    /** Runs the base onUserAuthenticated; the runnable posted by the override calls it. */
    public static void invokeSuperOnUserAndResponse(LoginActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserAuthenticated(response, user);
    }

    /**
     * A super call is legal only inside this class, so the static helper reaches the base method
     * through this bridge. Calling onUserAuthenticated instead would hit the override and post
     * again.
     */
    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** Runs the base postAction. */
    public static void invokeSuperUiTask(LoginActivity_ activity) {
        activity.superPostAction();
    }

    /**
     * Bridge for invokeSuperUiTask. Calling postAction here would post a fresh task on every call
     * instead of running the base method.
     */
    private void superPostAction() {
        super.postAction();
    }
}
