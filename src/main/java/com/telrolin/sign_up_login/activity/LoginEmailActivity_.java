/*
 * Wraps the email login activity so each overridden callback runs its inherited version on another
 * thread. Session, auth, credential, response and refresh work is queued as TaskRunner background
 * tasks. Selection, snackbars, submit, event producers and postAction are posted to
 * MainThreadExecutor, and every override returns before the base code runs. An optional
 * phoneNumber extra is read in onCreate, before base initialization, and again whenever setIntent
 * replaces the intent. onCreate installs this activity's MultiTypeHandler as the current binder
 * around super.onCreate, then setContentView notifies it, and onViewReady binds the widgets, wires
 * the next button and calls init.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.google.android.material.textfield.TextInputLayout;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class LoginEmailActivity_ extends EmailLoginActivity implements ViewFinder, ViewReadyListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Per-activity binder. It is the static current binder only during super.onCreate, and each
     * setContentView override notifies its listeners.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    @Override
    public final void initSession() {
        // The base initSession runs later on a worker. A Throwable from it goes to the default
        // uncaught-exception handler, because this method has already returned.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.initSession();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void clearSession() {
        // The caller cannot rely on the session being cleared when this returns, because the base
        // method runs only when the task executes.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.clearSession();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void handleAuthResponse(OSSAuthResponse response) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.handleAuthResponse(response);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse response, OSSUser authenticatedUser) {
        // The runnable gets the user before the response. invokeSuperOnUserAndResponse restores
        // the base order, response first, when it calls through.
        threading.MainThreadExecutor.post(new LoginEmailActivityAuthRunnable(LoginEmailActivity_.this, authenticatedUser, response));
    }

    @Override
    public final void onCredentials(String email, String password) {
        // Both strings are captured and passed unchanged to the base onCredentials on the worker
        // thread.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.onCredentials(email, password);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void refreshState() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.refreshState();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void selectIndexFlagged(final int index, final boolean isFromUser) {
        // The base selection and its isFromUser flag always run on the main thread, whatever
        // thread calls this.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginEmailActivity_.super.selectIndexFlagged(index, isFromUser);
            }
        });
    }

    @Override
    public final void refreshView() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.refreshView();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void reloadData() {
        // Every call creates its own task, so repeated calls each run the base reloadData once.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.reloadData();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void openDialog() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    // The base openDialog runs on a background task.
                    int index = DEFAULT_INDEX;
                    LoginEmailActivity_.super.openDialog();
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout container, final String message) {
        // The snackbar arguments are captured now and shown when the main thread runs the posted
        // runnable.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginEmailActivity_.super.showSnackbar(container, message);
            }
        });
    }

    @Override
    public final void submit() {
        // The base submit runs on the main thread after this returns, never inside the click or
        // caller that triggered it.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginEmailActivity_.super.submit();
            }
        });
    }

    @Override
    public final void handleResponse(OSSAuthResponse response) {
        // The auth response is handled by the base method on a worker thread. Failures go to the
        // default uncaught-exception handler.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.handleResponse(response);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    public final void authenticate(OSSAuthRequest authRequest) {
        // The request object is captured and handed to the base authenticate on a background task,
        // so this call never blocks the main thread on it.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    LoginEmailActivity_.super.authenticate(authRequest);
                } catch (Throwable tr) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr);
                }
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // The @Produce override posts the base method to the main thread, so its result is not
        // ready when this returns.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginEmailActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        // The ApiError is passed unchanged to the base handler once the main thread runs the
        // runnable.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LoginEmailActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Widgets are resolved by id through the supplied ViewFinder and cast to their field
        // types. A view of another class under one of these ids makes the cast throw
        // ClassCastException.
        this.welcomeText = (OSSCustomFontTextView) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.mobile_input_header);
        this.infoText = (OSSCustomFontTextView) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.mobile_input_title);
        this.emailField = (EditText) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.email_edit);
        this.nextButton = (Button) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.btn_login_mobile);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.coordinator);
        this.emailLayout = (TextInputLayout) viewFinder.findViewById2(app.androidstudio.appcontest.R.id.email_input_layout);
        View view;
        view = this.nextButton;
        // The listener is attached only if the button was found, so a null lookup means no click
        // handling instead of a crash.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // validate runs first, then the soft keyboard is hidden whether validation
                    // passed or failed.
                    validator.validate();
                    AppUtils.hideKeyboard(LoginEmailActivity_.this);
                }
            });
        }
        // init comes after every field above is assigned and the click listener is wired.
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // super must run first so the new content exists before viewInjector passes this activity
        // to its listeners.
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
    public final void setIntent(Intent intent) {
        // After super.setIntent, getIntent returns the new intent, so the phone number comes from
        // the replacement. If the key is absent, the field keeps its previous value. If the key
        // maps to null, the field becomes null.
        super.setIntent(intent);
        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            if (extrasBundle.containsKey("phoneNumber")) {
                this.phoneNumber = extrasBundle.getString("phoneNumber");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's handler is current only while the superclass initializes.
        MultiTypeHandler lastTypeHandler = MultiTypeHandler.currentBinder;
        // Set before super.onCreate so base initialization that reads
        // MultiTypeHandler.currentBinder sees this activity's handler.
        MultiTypeHandler.currentBinder = this.viewInjector;
        MultiTypeHandler.registerListener(this);
        // FLAG_FULLSCREEN used as both value and mask sets just that window flag, before the base
        // onCreate and any content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read before super.onCreate, so phoneNumber is already filled when the base
        // initialization runs.
        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            if (extrasBundle.containsKey("phoneNumber")) {
                this.phoneNumber = extrasBundle.getString("phoneNumber");
            }
        }
        super.onCreate(savedInstanceState);
        // The earlier binder comes back before setContentView, so only super.onCreate ran with
        // this handler installed.
        MultiTypeHandler.currentBinder = lastTypeHandler;
        // This reaches the setContentView override above, which notifies viewInjector once the
        // layout is inflated.
        setContentView(app.androidstudio.appcontest.R.layout.activity_login_email);
    }

    @Override
    public final void postAction() {
        // The method reference targets the inherited postAction, so the posted task runs the base
        // version and never this override again.
        threading.MainThreadExecutor.post(LoginEmailActivity_.super::postAction);
    }

    /** Runs the base onUserAuthenticated; the runnable posted by the override calls it. */
    public static void invokeSuperOnUserAndResponse(LoginEmailActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserAuthenticated(response, user);
    }

    /**
     * A super call is only legal inside this class. The static helper uses this bridge so it does
     * not hit the override, which would just post another runnable.
     */
    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** Lets TaskRunnable case 15 run the inherited postAction on the main thread. */
    public static void afterRecoverPassword(LoginEmailActivity_ activity) {
        activity.superPostAction();
    }

    /**
     * Bridge for afterRecoverPassword. It runs the base postAction on the caller's thread, unlike
     * the override, which posts it.
     */
    private void superPostAction() {
        super.postAction();
    }
}
