/*
 * Skill-edit screen built on SkillWorkerActivity. onCreate reads the skill item from the intent
 * extras and sets the layout, and onViewReady then binds the toolbar and title and calls init.
 * Almost every overridden step re-dispatches to the superclass version, either posted to the main
 * thread through MainThreadExecutor or submitted as a TaskRunner background task, so the caller
 * returns at once and the real work runs later. The user-response step cannot call super from a
 * separate class, so it travels through ProfileSkillEditUpdateTask and the static
 * callSuperHandleUserResponse back into a private helper.
 */
package com.telrolin.activity.profile.worker;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import dialogs.ActivityNavigator;
import app.runnables.DelayedRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.di.MultiTypeHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * ViewFinder lets the activity hand itself to notifyListeners, and DelayedRunnable.Target lets a
 * posted DelayedRunnable call back into runDelayed.
 */
public final class OSSProfileSkillEditActivity_ extends SkillWorkerActivity implements ViewFinder, ViewReadyListener, app.runnables.DelayedRunnable.Target {
    public static final int defaultFlag;
    /**
     * Per-instance helper: onCreate installs it as MultiTypeHandler.currentBinder while the
     * superclass is created, and each setContentView override uses it to notify listeners.
     */
    public final MultiTypeHandler helper = new MultiTypeHandler(13);

    static {
        defaultFlag = 0;
    }

    /**
     * Static bridge used by ProfileSkillEditUpdateTask; it receives (activity, user, response) and
     * swaps the order to (response, user), which is what the superclass method takes.
     */
    public static void callSuperHandleUserResponse(final OSSProfileSkillEditActivity_ activity, final OSSUser user, final OSSAuthResponse response) {
        activity.superHandleUserResponse(response, user);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // This activity's helper is current only while the superclass is being created.
        final MultiTypeHandler previousHelper = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.helper;
        // Registration happens before the layout is set at the end of this method, so the listener
        // is already in place when that setContentView notifies.
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so skillItem is set while the superclass is
        // created; with no extras or no such key, skillItem is left unchanged.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("ossSkillSetItem")) {
            this.skillItem = (OSSSkillSetItem) extras.getSerializable("ossSkillSetItem");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousHelper;
        // Set after the previous binder is restored; the override below then calls
        // helper.notifyListeners with this activity.
        this.setContentView(2131558483);
    }

    /**
     * All three variants notify only after the superclass has attached the view, so a listener
     * that looks views up can find them.
     */
    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        this.helper.notifyListeners(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.helper.notifyListeners(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.helper.notifyListeners(this);
    }

    /**
     * Uses the same key as onCreate so a replaced intent updates skillItem, but init is not rerun,
     * so the fragment already shown is not rebuilt.
     */
    @Override
    public final void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("ossSkillSetItem")) {
            this.skillItem = (OSSSkillSetItem) extras.getSerializable("ossSkillSetItem");
        }
    }

    @Override
    public final void onViewReady(final ViewFinder finder) {
        this.toolbar = (Toolbar) finder.findView(2131363338);
        this.titleView = (OSSCustomFontTextView) finder.findView(2131363318);
        this.init();
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                OSSProfileSkillEditActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                OSSProfileSkillEditActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void refreshUi() {
        MainThreadExecutor.post(new DelayedRunnable(this, 21));
    }

    @Override
    public final void refreshData() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.refreshData();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showLoading() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.showLoading();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void handleAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.handleAuthResponse(authResponse);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void handleUserResponse(final OSSAuthResponse auth, final OSSUser user) {
        MainThreadExecutor.post(new ProfileSkillEditUpdateTask(this, user, auth));
    }

    @Override
    public final void showMessage(final String content, final String className) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.showMessage(content, className);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void hideLoading() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.hideLoading();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void setProgressVisible(final int progress, final boolean show) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                OSSProfileSkillEditActivity_.super.setProgressVisible(progress, show);
            }
        });
    }

    @Override
    public final void showSuccess() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.showSuccess();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void dismissDialog() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    OSSProfileSkillEditActivity_.super.dismissDialog();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showToast() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ActivityNavigator.navigate(OSSProfileSkillEditActivity_.this, 0);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout parentLayout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                OSSProfileSkillEditActivity_.super.showSnackbar(parentLayout, message);
            }
        });
    }

    /**
     * Private, so only the static bridge reaches it; a top-level task class cannot invoke super on
     * this activity itself.
     */
    private void superHandleUserResponse(final OSSAuthResponse response, final OSSUser user) {
        super.handleUserResponse(response, user);
    }

    /** The posted step: the superclass refreshUi, on the main thread. */
    @Override
    public void runDelayed(int type) {
        // The type code is ignored, so every DelayedRunnable posted with this target ends in the
        // superclass refreshUi.
        super.refreshUi();
    }
}
