/*
 * Subclasses DisclaimerActivity to bind views after content is set and to move callbacks onto
 * other threads. Every setContentView overload notifies the binder, and onViewReady then finds the
 * coordinator layout and pager and calls init. Snackbars, loading state, push messages, token
 * errors, authentication and finishing are posted to the main thread. Disclaimer lifecycle events,
 * auth responses, messages, JSON results and navigation run as TaskRunner background tasks, whose
 * throwables go to the default uncaught-exception handler. Intent extras fill superclass fields in
 * onCreate before super.onCreate, and again whenever setIntent replaces the intent.
 */
package com.telrolin.disclaimers;

import events.EventHandler;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.runnables.DelayedRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;

import java.util.ArrayList;

public final class DisclaimerActivity_ extends DisclaimerActivity implements ViewFinder, ViewReadyListener {
    /**
     * Registered as the current binder during onCreate and notified after each content view is
     * set.
     */
    public final MultiTypeHandler binder = new MultiTypeHandler(13);

    /** Flags the callers read before starting this screen: none. */
    public static final int FLAG_ACTIVITY_CLEAR_TASK = 0;

    // Entry points for runnables outside this class that need the superclass implementations.
    public static void callOnUserAuthenticated(DisclaimerActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        // The parameter order is swapped here: this takes the user first, but the superclass
        // expects the auth response first.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    public static void callFinishAndReturn(DisclaimerActivity_ activity) {
        activity.superFinishAndReturn();
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // init runs only after both fields are assigned, so it can rely on them.
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById(R.id.coordinatorLayout);
        this.viewPager = (ViewPager) viewFinder.findViewById(R.id.viewPager);
        this.init();
    }

    @Override
    public final void onDisclaimersFailed() {
        // The superclass handler runs inside a background task, and any throwable is forwarded to
        // the default uncaught-exception handler instead of being lost inside the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.onDisclaimersFailed();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // All setContentView overloads notify the binder, so views are found whichever overload
        // the superclass uses.
        this.binder.notifyListeners(this);
    }

    @Override
    public final void finishAndReturn() {
        // The superclass finish is not run inline; a DelayedRunnable holding this activity is
        // posted to the main thread.
        MainThreadExecutor.post(new DelayedRunnable(this, 16));
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        // Parameters are final so the posted runnable can capture them.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DisclaimerActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.binder.notifyListeners(this);
    }

    @Override
    public final void setLoading(final int progress, final boolean loading) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DisclaimerActivity_.super.setLoading(progress, loading);
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse authResponse, final OSSUser user) {
        // The task calls the superclass implementation through callOnUserAuthenticated; calling
        // this override instead would post the task again without end.
        MainThreadExecutor.post(new UserAuthenticatedTask(this, user, authResponse));
    }

    @Override
    public final void onDisclaimersLoaded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.onDisclaimersLoaded();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DisclaimerActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    public final void onDisclaimersAccepted() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.onDisclaimersAccepted();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.binder.notifyListeners(this);
    }

    @Override
    public final void onDisclaimerSkipped() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.onDisclaimerSkipped();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.onAuthResponse(authResponse);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showMessage(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.showMessage(title, message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onDisclaimerDeclined() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.onDisclaimerDeclined();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void navigate() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    // Unlike the other handlers, this does not call the superclass; it opens the
                    // next screen through ActivityNavigator from a background task.
                    ActivityNavigator.open(DisclaimerActivity_.this, 0);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void handleJsonResult(final JsonObject result) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    DisclaimerActivity_.super.handleJsonResult(result);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DisclaimerActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Keep this activity's notifier current while the superclass is created.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.binder;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate, so the superclass already sees the disclaimer
        // list, action, timecard, location, radius and shift.
        this.readIntentExtras();
        super.onCreate(bundle);
        // Restoring the previous binder keeps this activity's binder from staying current after
        // its own creation.
        MultiTypeHandler.currentBinder = previous;
        // Setting the content view after super.onCreate triggers the binder notification, so init
        // runs only once the superclass is created.
        this.setContentView(2131558449);
    }

    /**
     * Each extra is optional: an absent key leaves its field unchanged, and a null bundle changes
     * nothing. A value of the wrong type throws ClassCastException at its cast.
     */
    public final void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("disclaimersToAsk")) {
                this.disclaimersToAsk = (ArrayList) bundle.getSerializable("disclaimersToAsk");
            }
            if (bundle.containsKey("action")) {
                this.action = (BaseTimeClockActivity.ClockAction) bundle.getSerializable("action");
            }
            if (bundle.containsKey("timecard")) {
                this.timecard = (OSSTimecard) bundle.getSerializable("timecard");
            }
            if (bundle.containsKey("lastLocation")) {
                this.lastLocation = (Location) bundle.getParcelable("lastLocation");
            }
            if (bundle.containsKey("radius")) {
                this.radius = bundle.getFloat("radius");
            }
            if (bundle.containsKey("ossShift")) {
                this.shift = (OSSShift) bundle.getSerializable("ossShift");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Extras in the new intent overwrite their fields, while fields whose keys are missing
        // keep the earlier values.
        this.readIntentExtras();
    }

    /**
     * These private helpers let the static entry points run the superclass behavior, bypassing
     * this class's rerouting overrides.
     */
    private void superOnUserAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        super.onUserAuthenticated(authResponse, user);
    }

    private void superFinishAndReturn() {
        super.finishAndReturn();
    }
}
