/*
 * Profile-screen version of the email editor. It binds the email field and layout, fills the field
 * with the current company or user address, creates the Validator and invalidates the options menu
 * so the save title gets localized. It follows the same binding lifecycle as the other fragments
 * here: its MultiTypeHandler is current during base creation, and onViewCreated notifies that
 * helper with this fragment as the ViewFinder. Both email update requests start as background
 * tasks, while progress, messages and the final back-stack pop are posted to the main thread.
 */
package app.di;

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
import com.mobsandgeeks.saripaar.Validator;
import com.telrolin.activity.profile.AccountSettingsBaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class ProfileEmailEditFragment extends EmailEditFragment implements ViewFinder, ViewReadyListener {
    public View rootView;
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.emailField = (EditText) viewFinder.findViewById2(2131362314);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(2131362159);
        ((AccountSettingsBaseActivity) this.getActivity()).setScreenTitle(LocaleManager.translate("Common.Change") + " " + LocaleManager.translate("Common.Email"));
        // The host must be an AccountSettingsBaseActivity for the title cast above. The company
        // address is used only when the flag is on and a company exists. Otherwise the user's
        // address is used if there is a user; with neither, the field is left as it is.
        if (AppUtils.useAltPrefKey && SessionManager.getInstance().company != null) {
            this.emailField.setText(SessionManager.getInstance().company.email);
        }
        else if (SessionManager.getInstance().user != null) {
            this.emailField.setText(SessionManager.getInstance().user.email);
        }
        (this.validator = new Validator(this)).setValidationListener(this);
        // The validator must exist before save is pressed, because onOptionsItemSelected calls it
        // without a null check. Invalidating the menu makes onPrepareOptionsMenu run again and
        // retitle the save item.
        this.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public final <T extends View> T findViewById2(int n) {
        // Returns null once onDestroyView has cleared rootView.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(n);
    }

    @Override
    public final void updateProgress(final int n, final boolean b) {
        // Posted to the main thread, since the base is reached from the background update tasks
        // and from network callbacks.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ProfileEmailEditFragment.super.updateProgress(n, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The static binder is swapped only around super.onCreate, and the earlier value is
        // restored afterwards.
        final MultiTypeHandler previousHelper = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        this.setHasOptionsMenu(true);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previousHelper;
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(2131623953, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            // This screen's layout is inflated only if the base created no view.
            this.rootView = layoutInflater.inflate(2131558640, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Cleared together with rootView so no widget of the destroyed view is kept.
        this.emailField = null;
        this.coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The helper is notified only after the base has handled the view, when rootView is set.
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String s) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ProfileEmailEditFragment.super.showError(coordinatorLayout, s);
            }
        });
    }

    @Override
    public final void updateManagerEmail() {
        // The base update reads emailField and enqueues the request inside a background task; any
        // Throwable goes to the default uncaught handler with the running thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ProfileEmailEditFragment.super.updateManagerEmail();
                }
                catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void updateEmployeeEmail() {
        // Same background wrapping for the user email request.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ProfileEmailEditFragment.super.updateEmployeeEmail();
                }
                catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void finishIfAdded() {
        // The pop runs on the main thread, and the base still checks isAdded when the posted
        // runnable runs.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ProfileEmailEditFragment.super.finishIfAdded();
            }
        });
    }
}
