/*
 * Provides the concrete name-editing screen on top of NameSettingsFragment: it supplies the root
 * view, binds the two name inputs and two labels once the view exists, and creates the validator.
 * Spinner, error and close calls from the base class are posted through MainThreadExecutor, and
 * submitName runs as a TaskRunner background task. During onCreate the helper is
 * MultiTypeHandler.currentBinder only for the base creation, and the fragment registers as a
 * listener. onViewCreated then asks the helper to notify listeners, and onViewReady reads views
 * through findViewById2 from rootView.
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
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.mobsandgeeks.saripaar.Validator;
import com.telrolin.activity.profile.AccountSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class NameFragment extends NameSettingsFragment implements ViewFinder, ViewReadyListener {

    public final MultiTypeHandler helper = new MultiTypeHandler(13);
    public View rootView;


    @Override
    public final void showProgressSpinner(int paramInt, boolean paramBoolean) {
        MainThreadExecutor.execute(new Runnable() {
            public final void run() {
                // The request callbacks in submitName call this after the work was started on a
                // TaskRunner task, so the update is posted through MainThreadExecutor.
                NameFragment.super.showProgressSpinner(paramInt, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Install this fragment's binder only while the base class is created
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.helper;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        // The options menu is requested before the base onCreate, so the save item is present from
        // the first menu build.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the menu resource is inflated here. The save title is set in onPrepareOptionsMenu,
        // which runs again after onViewReady calls supportInvalidateOptionsMenu.
        inflater.inflate(2131623953, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is inflated only when the base class returns no view; attachToRoot
        // is false because the fragment manager attaches the returned view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(2131558642, container, false);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Every bound view and the root are released after the base teardown, so findViewById2
        // returns null until the next onCreateView.
        super.onDestroyView();
        this.rootView = null;
        this.firstNameInput = null;
        this.lastNameInput = null;
        this.titleView = null;
        this.subtitleView = null;
        this.coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        this.helper.notifyListeners(this);

    }

    @Override
    public final void onViewReady(ViewFinder finder) {

        this.firstNameInput = (EditText)finder.findViewById2(2131362707);
        this.lastNameInput = (EditText)finder.findViewById2(2131362558);
        this.titleView = (OSSCustomFontTextView)finder.findViewById2(2131362711);
        this.subtitleView = (OSSCustomFontTextView)finder.findViewById2(2131362706);
        this.coordinatorLayout = (CoordinatorLayout)finder.findViewById2(2131362159);


        ((AccountSettingsBaseActivity) getActivity()).setTitle(LocaleManager.translate("Common.Change") + " " + LocaleManager.translate("Profile.BasicInfo.Name"));

        // Labels, hints and the current first and last names are filled only when a session user
        // exists; with no user the views keep what the layout gives them.
        if (SessionManager.getInstance().user != null) {
            this.titleView.setText(LocaleManager.translate("Common.Name"));
            this.subtitleView.setText(LocaleManager.translate("Profile.BasicInfo.Edit.Name"));
            this.firstNameInput.setHint(LocaleManager.translate("Profile.BasicInfo.FirstName"));
            this.firstNameInput.setText(SessionManager.getInstance().user.first_name);
            this.lastNameInput.setHint(LocaleManager.translate("Profile.BasicInfo.LastName"));
            this.lastNameInput.setText(SessionManager.getInstance().user.last_name);
        }

        // The validator's listener is this fragment, so the outcome of validate() arrives in
        // onValidationSucceeded or onValidationFailed.
        this.validator = new Validator(this);
        this.validator.setValidationListener(this);
        // The menu is rebuilt now that the view is ready, so the translated save title is applied.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public final <T extends View> T findViewById2(int paramInt) {
        View localView = this.rootView;
        if (localView == null) {
            return null;
        }
        return (T)localView.findViewById(paramInt);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String paramString) {
        MainThreadExecutor.execute(new Runnable() {
            public final void run() {
                NameFragment.super.showError(coordinatorLayout, paramString);
            }
        });
    }

    @Override
    public final void submitName() {
        // The base submitName, which builds the body and enqueues the PATCH, runs inside a
        // TaskRunner task. A Throwable thrown there goes to the default uncaught exception
        // handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            public final void run() {
                try
                {
                    NameFragment.super.submitName();
                    return;
                }
                catch (Throwable localThrowable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public final void closeIfAdded() {
        // The success callback of the name request calls this, so the pop is posted through
        // MainThreadExecutor.
        MainThreadExecutor.execute(new Runnable() {
            public final void run() {
                NameFragment.super.closeIfAdded();
            }
        });
    }
}
