/*
 * Extends the password-login screen so that its views get bound and its callbacks get handed off
 * to other threads. onCreate makes this instance's viewBinder the static
 * MultiTypeHandler.currentBinder only while the superclass's onCreate runs, then sets the layout.
 * Every setContentView overload calls notifyListeners once the layout is in place, and
 * onViewReady, the ViewReadyListener callback, looks up views, attaches click handlers and calls
 * init. Network and session callbacks go to TaskRunner as BackgroundTask objects, view-facing ones
 * go to MainThreadExecutor, and each wrapper ends in the superclass method. A separate class
 * cannot call super on this activity, so small static bridges reach the inherited implementations.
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

import com.google.android.material.textfield.TextInputLayout;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.di.MultiTypeHandler;
import app.annotations.Produce;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class LoginPasswordActivity_ extends PasswordLoginActivity implements ViewFinder, ViewReadyListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Binder owned by this activity; it is the static current binder during creation and the one
     * notified each time content is set.
     */
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

    // Lets the separate runnable class reach the superclass implementation.
    public static void invokeSuperShowPrivateBetaScreen(LoginPasswordActivity_ activity) {
        activity.superShowPrivateBetaScreen();
    }

    /**
     * Calling activity.showPrivateBetaScreen() from the bridge would land in the override below,
     * which only posts another runnable and so would never reach the base behaviour.
     */
    private void superShowPrivateBetaScreen() {
        super.showPrivateBetaScreen();
    }

    @Override
    public final void showPrivateBetaScreen() {
        // The base behaviour is not called directly but wrapped in the separate runnable class,
        // which comes back through the static bridge above.
        MainThreadExecutor.execute(new LoginPasswordActivity_$PrivateBetaScreenRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep whichever binder was current so it can be put back once the superclass has finished
        // creating, and later creations don't see this activity's binder.
        MultiTypeHandler previousNotifier = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        // Registered after currentBinder is switched, so this activity's binder is the current one
        // at the moment of registration.
        MultiTypeHandler.registerListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before super.onCreate so phoneNumber and emailAddress are already set
        // when the superclass's creation code runs.
        loadExtrasFromIntent();
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousNotifier;
        // The layout is set only after the previous binder is restored; this call goes through the
        // override below, which notifies viewBinder.
        setContentView(2131558466);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass has installed the layout lets lookups by id find the new
        // views; the other two overloads do the same.
        viewBinder.notifyListeners(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes the fields, but a key it lacks leaves the earlier value
        // in place instead of clearing it.
        loadExtrasFromIntent();
    }

    public final void loadExtrasFromIntent() {
        // With no extras nothing changes; a key present with a null value sets the field to null,
        // because only the presence of the key is checked.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("phoneNumber")) {
                phoneNumber = extras_.getString("phoneNumber");
            }
            if (extras_.containsKey("emailAddress")) {
                emailAddress = extras_.getString("emailAddress");
            }
        }
    }

    @Override
    public void updateViews() {
        // Method reference to the inherited updateViews, handed to MainThreadExecutor instead of
        // being called directly.
        MainThreadExecutor.execute(LoginPasswordActivity_.super::updateViews);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyListeners(this);
    }

    @Override
    public void onViewReady(ViewFinder hasViews) {
        // Each result is cast to the field's type, so an id that resolves to a view of another
        // type fails with ClassCastException, while a null result just leaves the field null.
        titleText = ((OSSCustomFontTextView) hasViews.findView(2131362617));
        forgotPasswordText = ((OSSCustomFontTextView) hasViews.findView(2131362399));
        otherAccountText = ((OSSCustomFontTextView) hasViews.findView(2131363136));
        passwordField = ((EditText) hasViews.findView(2131362289));
        loginButton = ((Button) hasViews.findView(2131362031));
        coordinatorLayout = (CoordinatorLayout) hasViews.findView(2131362159);
        passwordLayout = (TextInputLayout) hasViews.findView(2131362512);
        // The field is read once into a local so the null check and the listener call use the same
        // reference.
        View forgotPasswordText = this.forgotPasswordText;
        if (forgotPasswordText!= null) {
            forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginPasswordActivity_ loginPasswordActivity = LoginPasswordActivity_.this;
                    // Sends the same contact details this screen received, with forPasswordReset
                    // set to true; either value may be null if the opening intent lacked it.
                    Intent intent = new Intent(loginPasswordActivity, SMSCodeActivity_.class);
                    intent.putExtra("phoneNumber", loginPasswordActivity.phoneNumber);
                    intent.putExtra("emailAddress", loginPasswordActivity.emailAddress);
                    intent.putExtra("forPasswordReset", true);
                    // A negative request code means no result comes back, so this behaves like a
                    // plain startActivity.
                    loginPasswordActivity.startActivityForResult(intent, -1, null);
                }
            });
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginPasswordActivity_.this.attemptLogin();
                }
            });
        }
        if (otherAccountText!= null) {
            otherAccountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginPasswordActivity_ loginPasswordActivity = LoginPasswordActivity_.this;
                    // Saves -1 as the tenant before the first login screen is opened; the
                    // arguments are passed as they stand.
                    loginPasswordActivity.preferenceStore.saveTenant(-1, loginPasswordActivity, null);
                    Intent intent = new Intent(loginPasswordActivity, LoginActivity_.class);
                    // It starts a fresh task without this screen, and the screen also
                    // finishes itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginPasswordActivity.startActivityForResult(intent, -1, null);
                    loginPasswordActivity.finish();
                }
            });
        }
        // init runs last, after every view field above has been assigned and the listeners
        // attached.
        init();
    }

    @Override
    public void onAuthSuccess(OSSAuthResponse sSAuthResponse) {
        // The superclass handler runs inside a BackgroundTask given to TaskRunner; any Throwable
        // it throws goes to the default uncaught-exception handler for the running thread, and the
        // other BackgroundTask wrappers below follow the same pattern.
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.onAuthSuccess(sSAuthResponse);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void onAuthResponse(OSSAuthResponse sSAuthResponse) {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.onAuthResponse(sSAuthResponse);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void onUserLoaded(OSSAuthResponse sSAuthResponse, OSSUser sSUser) {
        // Unlike the auth callbacks around it, this one goes to MainThreadExecutor, with the user
        // and the response captured in LoginPasswordAuthRunnable.
        MainThreadExecutor.execute(new LoginPasswordAuthRunnable(this, sSUser, sSAuthResponse));
    }

    @Override
    public void onLoginError(final String str, final String str2) {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.onLoginError(str, str2);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void onLogout() {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.onLogout();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void authenticate(OSSAuthRequest sSAuthRequest) {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.authenticate(sSAuthRequest);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void onTimerTick(final int i, final boolean z) {
        // The Runnables given to MainThreadExecutor have no try/catch, so unlike the
        // BackgroundTask wrappers, a failure in the base method is not routed to the default
        // handler here.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginPasswordActivity_.super.onTimerTick(i, z);
            }

        });
    }

    @Override
    public void onSessionExpired() {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.onSessionExpired();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void ResendBtnClicked() {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.ResendBtnClicked();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }

    @Override
    public void onNetworkRetry() {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.onNetworkRetry();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }

        });
    }

    @Override
    public void refreshSession() {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.refreshSession();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void openSmsCodeScreen() {
        TaskRunner.execute(new BackgroundTask(0, "", "") {
            @Override
            public void execute() {
                try {
                    LoginPasswordActivity_.super.openSmsCodeScreen();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void showSnackbar(final CoordinatorLayout coordinatorLayout, final String str) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginPasswordActivity_.super.showSnackbar(coordinatorLayout, str);
            }

        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginPasswordActivity_.super.getPushNotificationMessage(pushMessage);
            }

        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginPasswordActivity_.super.handleInvalidAccessToken(apiError);
            }

        });
    }

    /** Runs the base onUserLoaded; LoginPasswordAuthRunnable calls it on the main thread. */
    public static void invokeSuperOnUserAndResponse(LoginPasswordActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // This bridge takes the user before the response, but the base method takes the response
        // first, so the arguments are reordered here.
        activity.superOnUserLoaded(response, user);
    }

    private void superOnUserLoaded(OSSAuthResponse response, OSSUser user) {
        super.onUserLoaded(response, user);
    }

    /** Lets TaskRunnable case 16 run the inherited updateViews on the main thread. */
    public static void afterForgotPasswordClick(LoginPasswordActivity_ activity) {
        activity.superUpdateViews();
    }

    /**
     * Private so that only the static bridge uses it; super here binds to the parent's
     * updateViews, not to the override above, which would only post it again.
     */
    private void superUpdateViews() {
        super.updateViews();
    }
}
