/*
 * Wraps the inherited sign-up screen so that most of its overridden operations run on a chosen
 * thread: sign-in, sign-up, session, navigation, progress, gallery and error-title calls are
 * handed to TaskRunner as background tasks, while snackbars, the terms dialog, ApiError display,
 * state changes, push and token events and refresh are posted to the main thread through
 * MainThreadExecutor. Creation reads the intent extras into userInfo and clientId, then runs the
 * superclass onCreate with this activity's own MultiTypeHandler installed as the current binder
 * before restoring the previous one. Each setContentView override notifies that binder, passing
 * the activity as the ViewFinder that onViewReady takes. onViewReady binds the form fields,
 * translates their labels, sets up validation and locks prefilled values. Static helpers reach the
 * inherited onAuthenticated and refresh without going through the posting overrides.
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

import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.mobsandgeeks.saripaar.Validator;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.model.misc.HelloResponse;
import signup.SignUpActivity;
import signup.TermsClickListener;

public final class SignUpWorkerActivationActivity_ extends SignUpActivity implements ViewFinder, ViewReadyListener {
    public static final int DEFAULT_CODE = 0;
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

    /**
     * Static route into the inherited onAuthenticated, swapping the argument order to (response,
     * user); calling activity.onAuthenticated instead would reach the override below, which only
     * posts another runnable.
     */
    public static void runOnAuthenticated(SignUpWorkerActivationActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnAuthenticated(response, user);
    }

    private void superOnAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onAuthenticated(response, user);
    }

    @Override
    public final void clearSession() {
        // The inherited work runs inside a TaskRunner background task and this method returns at
        // once; any throwable is handed to the process-wide default uncaught exception handler on
        // the worker thread. The same wrapper is used by every TaskRunner override in this class.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.clearSession();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void hideProgress() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.hideProgress();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showProgress() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.showProgress();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void navigateAfterLogin() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.navigateAfterLogin();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // Defers to the main thread through SignUpActivationRunnable, which is built with user
        // before response; code that later needs the inherited behavior must use
        // runOnAuthenticated, since calling this method again would only post once more.
        MainThreadExecutor.post(new SignUpActivationRunnable(this, user, response));
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layoutId, final String text) {
        // The main-thread overrides have no try/catch, so an exception from the inherited method
        // is thrown on the main thread when the runnable runs.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SignUpWorkerActivationActivity_.super.showSnackbar(layoutId, text);
            }
        });
    }

    @Override
    public final void showTermsDialog() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SignUpWorkerActivationActivity_.super.showTermsDialog();
            }
        });
    }

    @Override
    public final void showError(final ApiError error) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SignUpWorkerActivationActivity_.super.showError(error);
            }
        });
    }

    @Override
    public final void handleStateChange(final int value, final boolean success) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SignUpWorkerActivationActivity_.super.handleStateChange(value, success);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SignUpWorkerActivationActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SignUpWorkerActivationActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void signUpWithForm(final String username, final String email, final String firstName, final String lastName, final String address, final String password) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.signUpWithForm(username, email, firstName, lastName, address, password);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void signUpWithFacebook(final String firstName, final String lastName) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.signUpWithFacebook(firstName, lastName);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void signIn(final String username, final String password) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.signIn(username, password);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onNetworkError() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.onNetworkError();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showError(final String title, final String message) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.showError(title, message);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onSignUpSuccess(final OSSAuthResponse value) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.onSignUpSuccess(value);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The method reference to super.refresh behaves like the anonymous Runnable posts above.
     */
    @Override
    public final void refresh() {
        // Posted to the main thread.
        MainThreadExecutor.post(SignUpWorkerActivationActivity_.super::refresh);
    }

    @Override
    public final void launchGallery() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.launchGallery();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void resetSession() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SignUpWorkerActivationActivity_.super.resetSession();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder viewFinder) {
        this.backButton = ((Button) viewFinder.findViewById2(R.id.button_editor));
        this.submitButton = ((Button) viewFinder.findViewById2(R.id.buttonSubmit));
        this.rootLayout = ((CoordinatorLayout) viewFinder.findViewById2(R.id.layout_signup));
        this.emailField = ((EditText) viewFinder.findViewById2(R.id.text_email));
        EditText textEmail = ((EditText) viewFinder.findViewById2(R.id.edit_text));
        this.titleView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.text_view_user_distance_and_blocks));
        this.firstNameField = ((EditText) viewFinder.findViewById2(R.id.text_first_name));
        this.lastNameField = ((EditText) viewFinder.findViewById2(R.id.text_last_name));
        this.passwordField = ((EditText) viewFinder.findViewById2(R.id.text_password));
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The click first runs the validator, whose listener is this activity, then
                    // hides the keyboard.
                    SignUpWorkerActivationActivity_.this.validator.validate();
                    AppUtils.hideKeyboard(SignUpWorkerActivationActivity_.this);
                }
            });
        }
        this.backButton.setBackgroundResource(2131231245);
        // Clears any compound drawables the button's layout gives it, on all four sides.
        this.backButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Labels and hints come from LocaleManager at bind time, with the submit label
        // upper-cased.
        this.submitButton.setText(LocaleManager.translate("Admin.Label.Activate").toUpperCase());
        this.titleView.setText(LocaleManager.translate("Register.Activate.Label"));
        this.emailField.setHint(LocaleManager.translate("Register.EmailAddress"));
        this.firstNameField.setHint(LocaleManager.translate("Profile.BasicInfo.FirstName"));
        this.lastNameField.setHint(LocaleManager.translate("Profile.BasicInfo.LastName"));
        this.passwordField.setHint(LocaleManager.translate("Common.Password"));
        // This activity is the TextWatcher for the first-name, password and email fields; the
        // last-name field gets no watcher in this method.
        this.firstNameField.addTextChangedListener(this);
        this.passwordField.addTextChangedListener(this);
        (this.validator = new Validator(this)).setValidationListener(this);
        this.backButton.setText(LocaleManager.translate("Register.UsingFB"));
        this.emailField.addTextChangedListener(this);
        (this.validator = new Validator(this)).setValidationListener(this);
        if (this.userInfo != null) {
            // The form is filled from the hello response read in loadExtras, which onCreate runs
            // before the layout is set.
            this.firstNameField.setText(this.userInfo.firstName);
            this.lastNameField.setText(this.userInfo.lastName);
            this.emailField.setText(this.userInfo.email);
            // Prefilled values are locked; empty ones stay editable
            String firstName = this.userInfo.firstName;
            // With a first name of "Ana" the check is false and the field is disabled; with null
            // or an empty name it stays enabled.
            this.firstNameField.setEnabled(firstName == null || firstName.isEmpty());
            String lastName = this.userInfo.lastName;
            this.lastNameField.setEnabled(lastName == null || lastName.isEmpty());
            String email = this.userInfo.email;
            this.emailField.setEnabled(email == null || email.isEmpty());
        }
        this.backButton.setOnClickListener(new TermsClickListener(SignUpWorkerActivationActivity_.this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous current binder is saved so it can be put back after super.onCreate; in
        // between this activity's own binder is current, and registerListener runs while it is.
        final MultiTypeHandler viewBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        MultiTypeHandler.registerListener(this);
        // The fullscreen flag is set before any content is attached.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before super.onCreate, so userInfo and clientId are already set when the
        // superclass creates itself.
        loadExtras();
        super.onCreate(savedInstanceState);
        // Put back before setContentView; the overrides notify this.viewBinder directly, so the
        // restored global does not affect the view-ready callback.
        MultiTypeHandler.currentBinder = viewBinder;
        setContentView(R.layout.view_signup_activation);
    }

    @Override
    public final void setContentView(final android.view.View view, final android.view.ViewGroup.LayoutParams params) {
        // Notifying after super has attached the view lets onViewReady's lookups find it; the
        // other two overloads follow the same order.
        super.setContentView(view, params);
        viewBinder.notifyListeners(this);
    }

    @Override
    public final void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        viewBinder.notifyListeners(this);
    }

    @Override
    public void setContentView(final android.view.View view) {
        super.setContentView(view);
        viewBinder.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // Re-reads extras from the new intent; keys absent from it leave the earlier values in
        // place, so a new intent carrying only phoneNumber updates clientId and keeps the old
        // userInfo.
        super.setIntent(intent);
        loadExtras();
    }

    public final void loadExtras() {
        // getExtras is null when the intent carries none, in which case nothing is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("helloResponse")) {
                // The hello response travels as a Serializable extra and is cast back; a value of
                // another type under this key throws ClassCastException.
                SignUpWorkerActivationActivity_.this.userInfo = ((HelloResponse) bundle.getSerializable("helloResponse"));
            }
            if (bundle.containsKey("phoneNumber")) {
                clientId = bundle.getString("phoneNumber");
            }
        }
    }

    /** Lets TaskRunnable case 17 run the inherited refresh on the main thread. */
    public static void afterActivateWorker(SignUpWorkerActivationActivity_ activity) {
        // Goes through the private helper because a call to activity.refresh() would reach the
        // override, which only posts again.
        activity.superRefresh();
    }

    private void superRefresh() {
        super.refresh();
    }
}
