/*
 * Extends PasswordChangeFragment with view binding and thread hops: the two submit methods run the
 * parent's code as background tasks, while errors, progress and closing are posted to the main
 * thread. onCreate installs this fragment's presenter as the static current binder while
 * registering, onCreateView keeps the root view, and onViewCreated notifies the presenter.
 * onViewReady fills the input fields through findViewById2, which searches rootView. onDestroyView
 * clears rootView and the field references, so lookups return null until a new view is created.
 */
package app.di;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.mobsandgeeks.saripaar.Validator;
import com.telrolin.R;
import com.telrolin.activity.profile.AccountSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;

import androidx.core.content.res.ResourcesCompat;

public final class PasswordChangeFragment_ extends PasswordChangeFragment implements ViewFinder, ViewReadyListener {
    /**
     * Installed as MultiTypeHandler's static current binder during onCreate and notified from
     * onViewCreated.
     */
    public final MultiTypeHandler presenter = new MultiTypeHandler(13);
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById2 searches only this view.
     */
    public View rootView;

    // Runs the parent's work on a background task.
    @Override
    public final void submitPasswordChange() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    PasswordChangeFragment_.super.submitPasswordChange();
                } catch (Throwable th) {
                    // Any Throwable from the parent's submit on the worker thread is handed to the
                    // process's default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    // Runs the parent's work on the main thread.
    @Override
    public final void closeIfAdded() {
        // Posted, so closing happens after the caller returns, on the main thread, even when
        // called from the background submit.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PasswordChangeFragment_.super.closeIfAdded();
            }
        });
    }

    @Override
    public final void submitPasswordRequest(final JsonObject payload) {
        // Uses ResponseTask, which calls back through superSubmitPasswordRequest to reach the
        // parent's code.
        threading.TaskRunner.execute(new ResponseTask(this, payload));
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String str) {
        // Posting lets background work show snackbars while the views are touched only on the main
        // thread.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PasswordChangeFragment_.super.showError(coordinatorLayout, str);
            }
        });
    }

    @Override
    public final void showErrorWithCallback(final CoordinatorLayout coordinatorLayout, final String str, final Snackbar.Callback callback) {
        final Snackbar.Callback passwordSnackbarCallback = callback;
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PasswordChangeFragment_.super.showErrorWithCallback(coordinatorLayout, str, passwordSnackbarCallback);
            }
        });
    }

    @Override
    public final void setProgress(final int i, final boolean z) {
        // Progress updates from background submissions are moved to the main thread the same way.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PasswordChangeFragment_.super.setProgress(i, true);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each lookup returns null if rootView has not been set.
        this.currentPasswordField = (EditText) viewFinder.findViewById2(R.id.et_current_password);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.fragment_change_password_coordinator);
        this.newPasswordField = (EditText) viewFinder.findViewById2(R.id.et_new_password);
        this.confirmPasswordField = (EditText) viewFinder.findViewById2(R.id.et_new_confirm_password);
        ((AccountSettingsBaseActivity) getActivity()).setTitle(LocaleManager.translate("Common.Change") + " " + LocaleManager.translate("Common.Password"));
        // Without a logged-in user, fonts, hints, the validator and the menu refresh are all
        // skipped.
        if (SessionManager.getInstance().user != null) {
            Bundle arguments = getArguments();
            // The argument overrides usePasswordMethod only when the key is present; otherwise the
            // field keeps its current value.
            if (arguments != null && arguments.containsKey("change_login_with_password")) {
                this.usePasswordMethod = arguments.getBoolean("change_login_with_password");
            }
            // When logging in with a password is being set, the current-password field is hidden.
            if (this.usePasswordMethod) {
                this.currentPasswordField.setVisibility(View.GONE);
            } else {
                this.currentPasswordField.setVisibility(View.VISIBLE);
            }
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.osspro_regular);
            this.currentPasswordField.setTypeface(typeface);
            this.newPasswordField.setTypeface(typeface);
            this.confirmPasswordField.setTypeface(typeface);
            this.currentPasswordField.setHint(LocaleManager.translate("Profile.Settings.PasswordChange.CurrentPassword"));
            this.newPasswordField.setHint(LocaleManager.translate("Profile.Settings.PasswordChange.NewPassword"));
            this.confirmPasswordField.setHint(LocaleManager.translate("Profile.Settings.PasswordChange.NewConfirmPassword"));
            // A Saripaar Validator checks this fragment's annotated fields and reports the outcome
            // to the fragment as its listener; a new one is built each time the view is ready.
            Validator validator = new Validator(this);
            this.validator = validator;
            validator.setValidationListener(this);
            // Rebuilds the options menu now that the fields exist.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous static binder is saved so it can be put back at the end; this fragment's
        // presenter is current during registerListener and super.onCreate.
        MultiTypeHandler lifecycleHelper = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.presenter;
        MultiTypeHandler.registerListener(this);
        if (bundle != null) {
            // Restores the index written in onSaveInstanceState.
            this.fragmentIndex = bundle.getInt("fragmentIndex");
        }
        setHasOptionsMenu(true);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = lifecycleHelper;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The password menu is inflated before the parent's menu handling runs.
        menuInflater.inflate(R.menu.partial_password_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The parent's view is used if it creates one; only a null result makes this inflate the
        // layout, with attachToRoot false because the fragment's container attaches it.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_change_password, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The fragment can outlive its view, so references into the destroyed hierarchy are
        // dropped.
        super.onDestroyView();
        this.rootView = null;
        this.currentPasswordField = null;
        this.coordinatorLayout = null;
        this.newPasswordField = null;
        this.confirmPasswordField = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.fragmentIndex);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The presenter is notified after the parent's setup, when the view already exists.
        this.presenter.notifyListeners(this);
    }

    @Override
    public final <T extends View> T findViewById2(int i) {
        View view = this.rootView;
        // Null before onCreateView and after onDestroyView.
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    // Lets ResponseTask reach the parent's implementation.
    void superSubmitPasswordRequest(JsonObject payload) {
        // ResponseTask is a separate class and cannot call super on the fragment; calling
        // submitPasswordRequest instead would just queue another task.
        super.submitPasswordRequest(payload);
    }
}
