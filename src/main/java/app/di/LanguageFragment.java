/*
 * Provides the concrete language-picker screen on top of LanguageSettingsFragment: it supplies the
 * root view and binds the views and locale list once the view exists. Spinner, error and finish
 * calls from the base class are posted through MainThreadExecutor, while the locale change,
 * session refresh and cache update run as TaskRunner background tasks. In onCreate the helper is
 * made MultiTypeHandler.currentBinder only for the base creation, and the fragment registers as a
 * listener. onViewCreated then asks the helper to notify listeners, and onViewReady reads views
 * through findViewById2, which searches rootView.
 */
package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.activity.profile.AccountSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSGlobal;

public final class LanguageFragment extends LanguageSettingsFragment implements ViewFinder, ViewReadyListener {

    /**
     * Binder for this fragment: it is current as MultiTypeHandler.currentBinder only while the
     * base onCreate runs, and it is asked in onViewCreated to notify its listeners.
     */
    public final MultiTypeHandler helper = new MultiTypeHandler(13);
    public View rootView;

    @Override
    public final void showProgressSpinner(int paramInt, boolean paramBoolean) {
        // The base changeLocale calls this, and in this class it runs as a TaskRunner task, so the
        // spinner update is posted through MainThreadExecutor instead of running on the calling
        // thread.
        MainThreadExecutor.execute(new Runnable() {
            public final void run() {
                LanguageFragment.super.showProgressSpinner(paramInt, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Install this fragment's binder only while the base class is created
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.helper;
        MultiTypeHandler.registerListener(this);
        // On recreation, the requestCode that onSaveInstanceState wrote under "fragmentIndex" is
        // read back before the base onCreate runs; a fresh start keeps the inherited value.
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence, and the layout resource is inflated only
        // when super returns null. attachToRoot is false because the fragment manager adds the
        // returned view to the container itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(2131558641, container, false);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The root and the bound views are dropped after the base teardown, so the fragment holds
        // no old hierarchy while its view is gone.
        super.onDestroyView();
        this.rootView = null;
        this.recyclerView = null;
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
    public final void onViewReady(ViewFinder paramViewFinder) {
        LinearLayout layout = (LinearLayout)paramViewFinder.findViewById2(2131362586);
        this.recyclerView = (RecyclerView)paramViewFinder.findViewById2(2131362955);
        this.coordinatorLayout = (CoordinatorLayout)paramViewFinder.findViewById2(2131362159);
        setHasOptionsMenu(true);
        ((AccountSettingsBaseActivity) getActivity()).setTitle(LocaleManager.translate("Common.Change") + " " + LocaleManager.translate("Profile.AccountSettings.Language"));
        this.adapter = new LanguageAdapter(this.locales);
        this.recyclerView.setAdapter(this.adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        // A session user without a locale is given "en-US" in the session itself, so locale is
        // non-null whenever a user exists.
        if (SessionManager.getInstance().user != null)
        {
            if (SessionManager.getInstance().user.locale == null) {
                SessionManager.getInstance().user.locale = "en-US";
            }
            this.locale = SessionManager.getInstance().user.locale;
        }
        if (SessionManager.getInstance().locales != null)
        {
            // Each session locale is appended to the shared list, and the row that matches locale
            // becomes selected; if several match, the last one wins. Example: with en-US, es-US,
            // fr-CA and locale "es-US", the size is 2 when the match is added, so selectedPosition
            // is 1.
            for (OSSGlobal.Locale item : SessionManager.getInstance().locales) {
                this.locales.add(item);
                if ((item != null) && (this.locale.equals(item.value))) {
                    this.adapter.selectedPosition = (this.locales.size() - 1);
                    this.adapter.notifyItemChanged(this.locales.size() - 1);
                }
            }
            // One full refresh follows the loop, because the adds above were not announced item by
            // item.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final <T extends View> T findViewById2(int paramInt) {
        // Only the current root is searched, so before onCreateView or after onDestroyView the
        // result is null. The cast is unchecked, and a wrong expected type fails at the caller.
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
                LanguageFragment.super.showError(coordinatorLayout, paramString);
            }
        });
    }

    @Override
    public final void applyLocaleChange() {
        // The base work starts inside a TaskRunner background task. A Throwable thrown there goes
        // to the default uncaught exception handler for that thread instead of escaping run.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            public final void run() {
                try {
                    LanguageFragment.super.applyLocaleChange();
                    return;
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public final void refreshSession() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            public final void run() {
                try {
                    LanguageFragment.super.refreshSession();
                    return;
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public final void changeLocale(final String paramString) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            public final void run() {
                try {
                    LanguageFragment.super.changeLocale(paramString);
                    return;
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public final void finishIfAdded() {
        // The success callback in applyLocaleChange calls this, so setting the result and popping
        // the back stack are posted through MainThreadExecutor.
        MainThreadExecutor.execute(new Runnable() {
            public final void run() {
                LanguageFragment.super.finishIfAdded();
            }
        });
    }
}
