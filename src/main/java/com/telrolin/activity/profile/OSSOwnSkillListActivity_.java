/*
 * Wraps its base activity so that each overridden operation runs on a chosen thread.
 * Background-style methods submit the base implementation to TaskRunner, and UI-facing methods
 * post it to MainThreadExecutor, so every wrapper returns before the work is done. View binding is
 * tied to content setup. onCreate makes this activity's MultiTypeHandler the current binder only
 * while the base onCreate runs, then sets the layout, and each setContentView overload notifies
 * that binder's listeners with this activity as the ViewFinder. onViewReady then fills toolbar and
 * titleView and calls init.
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
 * Final subclass that changes only where base methods run and how views are bound; the base
 * behaviour itself is reached through qualified super calls from the anonymous tasks.
 */
public final class OSSOwnSkillListActivity_ extends OwnSkillListBaseActivity implements ViewFinder, ViewReadyListener {

    /**
     * Mode value passed to ActivityNavigator.open in navigateInBackground, the only use of it in
     * this class.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Binder owned by this activity and created once per instance; onCreate installs it as
     * MultiTypeHandler.currentBinder around the base onCreate, and every setContentView overload
     * calls notifyListeners on it.
     */
    public final MultiTypeHandler viewInjector;

    public OSSOwnSkillListActivity_() {
        viewInjector = new MultiTypeHandler(13);
    }

    @Override
    public void syncInBackground() {
        // Returns at once: the base sync runs later inside a TaskRunner task, so callers cannot
        // rely on its effects when this method returns.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the base implementation; an unqualified
                    // call would re-enter this override and submit another task each time.
                    OSSOwnSkillListActivity_.super.syncInBackground();
                } catch (Throwable e) {
                    // Any throwable from the base method goes to the process-wide default
                    // uncaught-exception handler, together with the thread that ran the task.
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
                    // Same pattern as syncInBackground: the base method runs in a task, and
                    // failures go to the default handler.
                    OSSOwnSkillListActivity_.super.loadInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void handleAuthResponse(final OSSAuthResponse ossAuthResponse) {
        // The response is captured as a final so the task can hand it to the base method later; it
        // is not handled yet when this call returns.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    OSSOwnSkillListActivity_.super.handleAuthResponse(ossAuthResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onUserAuthenticated(final OSSAuthResponse ossAuthResponse, final OSSUser ossUser) {
        // Posted, not submitted: the base method runs later on the main thread, and unlike the
        // background wrappers there is no try/catch, so a throwable surfaces there.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSOwnSkillListActivity_.super.onUserAuthenticated(ossAuthResponse, ossUser);
            }
        });
    }

    @Override
    public void sendInBackground(final String name, final String time) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    // Both strings pass through unchanged, captured at call time.
                    OSSOwnSkillListActivity_.super.sendInBackground(name, time);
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
                    OSSOwnSkillListActivity_.super.refreshInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void applyUiState(final int paramInt, final boolean paramBoolean) {
        // The int and boolean are fixed when the runnable is created, so each call queues its own
        // pair for the base method.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSOwnSkillListActivity_.super.applyUiState(paramInt, paramBoolean);
            }
        });
    }

    @Override
    public void fetchInBackground() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0l, "", "") {
            @Override
            public void execute() {
                try {
                    OSSOwnSkillListActivity_.super.fetchInBackground();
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
                    OSSOwnSkillListActivity_.super.updateInBackground();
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
                // Unlike the other task wrappers, this one does not call the base method; inside
                // the task it opens ActivityNavigator from this activity with DEFAULT_MODE.
                final OSSOwnSkillListActivity_ uIThreadActivity = OSSOwnSkillListActivity_.this;
                try {
                    ActivityNavigator.open(uIThreadActivity, OSSOwnSkillListActivity_.DEFAULT_MODE);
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
                // The layout and text reach the base method unchanged, but only once the main
                // thread runs the runnable.
                OSSOwnSkillListActivity_.super.showSnackbar(paramLinearLayout, paramString);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The event is handled later on the main thread, not on the thread that delivered
                // it.
                OSSOwnSkillListActivity_.super.getPushNotificationMessage(paramPushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError paramApiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The ApiError is delivered to the base handler on the main thread after this
                // method has returned.
                OSSOwnSkillListActivity_.super.handleInvalidAccessToken(paramApiError);
            }
        });
    }

    @Override
    public void onViewReady(ViewFinder viewFinder) {
        // Views come from the finder passed in; each cast throws ClassCastException if the found
        // view has another type.
        this.toolbar = (Toolbar) viewFinder.findViewById2(2131363338);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById2(2131363318);
        // init runs only after both fields are assigned, so it can use toolbar and titleView.
        init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Make this activity's binder current while the base class is created.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        // Keeping the previous binder lets it be put back after the base onCreate, so this
        // activity's binder does not stay current afterwards.
        MultiTypeHandler.currentBinder = this.viewInjector;
        // Registration comes before super.onCreate and before the setContentView call below, whose
        // notifyListeners step follows it.
        MultiTypeHandler.registerListener(this);
        super.onCreate(bundle);
        // Restored before the layout is set, so only the base onCreate runs with this binder
        // current.
        MultiTypeHandler.currentBinder = previousBinder;
        // The layout is set last; the overridden setContentView(int) then calls notifyListeners on
        // viewInjector.
        setContentView(2131558509);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Notifying after super.setContentView means the new content exists before listeners look
        // up views through this ViewFinder; each call notifies again.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        // Same order as the int overload: content first, then notify.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same order again, so every way of setting content triggers the binding step.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void refreshUi() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The base refresh runs on the main thread after this call returns.
                OSSOwnSkillListActivity_.super.refreshUi();
            }
        });
    }

    /** Lets the posted runnable reach the superclass onUserAuthenticated. */
    public static void superE(OSSOwnSkillListActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The parameter order differs: superE takes user then response, and the bridge takes
        // response then user.
        activity.superonUserAuthenticatedBridge(response, user);
    }

    private void superonUserAuthenticatedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        // Calls the base onUserAuthenticated directly on the calling thread, without the
        // main-thread post that the override above adds.
        super.onUserAuthenticated(response, user);
    }
}
