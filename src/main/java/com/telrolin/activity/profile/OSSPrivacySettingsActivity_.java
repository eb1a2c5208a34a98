/*
 * Wraps its base activity in the same way: background-style methods submit the base implementation
 * to TaskRunner, and UI-facing methods post it to MainThreadExecutor, so each wrapper returns
 * before the work is done. Binding is tied to content setup. onCreate makes this activity's
 * MultiTypeHandler the current binder only while the base onCreate runs, then sets this activity's
 * layout. Each setContentView overload notifies the binder's listeners with this activity as the
 * ViewFinder, and onViewReady assigns toolbar and titleView before calling init.
 */
package com.telrolin.activity.profile;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.annotations.Produce;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Final subclass whose overrides change only the thread a base method runs on, plus view binding;
 * base behaviour is reached through qualified super calls.
 */
public final class OSSPrivacySettingsActivity_ extends PrivacySettingsBaseActivity implements ViewFinder, ViewReadyListener {

    /**
     * Mode handed to ActivityNavigator.open in navigateInBackground; nothing else here reads it.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Per-instance binder, current only during the base onCreate and notified by every
     * setContentView overload.
     */
    public final MultiTypeHandler viewInjector;

    public OSSPrivacySettingsActivity_() {
        viewInjector = new MultiTypeHandler(13);
    }

    @Override
    public void syncInBackground() {
        // Returns immediately; the base sync happens later inside a TaskRunner task.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    // Qualified super reaches the base method; a plain call would re-enter this
                    // override and keep submitting tasks.
                    OSSPrivacySettingsActivity_.super.syncInBackground();
                } catch (Throwable e) {
                    // A throwable from the base method is passed to the default uncaught-exception
                    // handler along with the thread that ran the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadInBackground() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    // Same task-and-forward pattern as syncInBackground.
                    OSSPrivacySettingsActivity_.super.loadInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void handleAuthResponse(final OSSAuthResponse ossAuthResponse) {
        // The final response is captured for the task, so it is still unhandled when this method
        // returns.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    OSSPrivacySettingsActivity_.super.handleAuthResponse(ossAuthResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onUserAuthenticated(final OSSAuthResponse ossAuthResponse, final OSSUser ossUser) {
        // Runs the base method later on the main thread; there is no try/catch here, unlike the
        // task wrappers.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSPrivacySettingsActivity_.super.onUserAuthenticated(ossAuthResponse, ossUser);
            }
        });
    }

    @Override
    public void sendInBackground(final String name, final String time) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    // Both strings reach the base method unchanged, fixed at call time.
                    OSSPrivacySettingsActivity_.super.sendInBackground(name, time);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshInBackground() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    OSSPrivacySettingsActivity_.super.refreshInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void applyUiState(final int paramInt, final boolean paramBoolean) {
        // Each call captures its own int and boolean for the posted runnable.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSPrivacySettingsActivity_.super.applyUiState(paramInt, paramBoolean);
            }
        });
    }

    @Override
    public void fetchInBackground() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    OSSPrivacySettingsActivity_.super.fetchInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateInBackground() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    OSSPrivacySettingsActivity_.super.updateInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void navigateInBackground() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                // Differs from the other task wrappers: no base call, only ActivityNavigator.open
                // from this activity with DEFAULT_MODE, run inside the task.
                final OSSPrivacySettingsActivity_ uIThreadActivity = OSSPrivacySettingsActivity_.this;
                try {
                    ActivityNavigator.open(uIThreadActivity, OSSPrivacySettingsActivity_.DEFAULT_MODE);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showSnackbar(final CoordinatorLayout paramLinearLayout, final String paramString) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Layout and text reach the base method only once the main thread runs the
                // runnable.
                OSSPrivacySettingsActivity_.super.showSnackbar(paramLinearLayout, paramString);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The notification event is handled on the main thread, after this method returns.
                OSSPrivacySettingsActivity_.super.getPushNotificationMessage(paramPushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError paramApiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The ApiError reaches the base handler on the main thread, not on the caller's
                // thread.
                OSSPrivacySettingsActivity_.super.handleInvalidAccessToken(paramApiError);
            }
        });
    }

    @Override
    public void onViewReady(ViewFinder viewFinder) {
        // Lookups go through the given finder; each cast fails with ClassCastException if the view
        // type differs.
        this.toolbar = (Toolbar) viewFinder.findViewById2(2131363338);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById2(2131363318);
        // init comes after both assignments, so toolbar and titleView are set when it runs.
        init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Make this activity's binder current while the base class is created.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        // The saved binder is put back below, so this one is current only during the base
        // onCreate.
        MultiTypeHandler.currentBinder = this.viewInjector;
        // Registration precedes super.onCreate and the notify step triggered by setContentView
        // below.
        MultiTypeHandler.registerListener(this);
        super.onCreate(bundle);
        // Restored before the layout is set, so setContentView runs with the earlier binder
        // current.
        MultiTypeHandler.currentBinder = previousBinder;
        // Setting the layout last routes through setContentView(int), which then notifies
        // viewInjector's listeners.
        setContentView(2131558482);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Listeners are notified only after the content is in place, so views can be found through
        // this ViewFinder; repeated calls notify again.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        // Same content-then-notify order as the int overload.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same order, so all three overloads lead to the binding step.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void refreshUi() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The base refresh is deferred to the main thread.
                OSSPrivacySettingsActivity_.super.refreshUi();
            }
        });
    }

    /** Lets the posted runnable reach the superclass onUserAuthenticated. */
    public static void superE(OSSPrivacySettingsActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The arguments are reordered: superE receives user first, and the bridge expects response
        // first.
        activity.superonUserAuthenticatedBridge(response, user);
    }

    private void superonUserAuthenticatedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        // Invokes the base onUserAuthenticated on the calling thread, skipping the main-thread
        // post that the override performs.
        super.onUserAuthenticated(response, user);
    }
}
