/*
 * Routes the profile screen's steps to a fixed place. Most are handed to TaskRunner as a
 * BackgroundTask that calls the superclass step and passes any Throwable to the default
 * uncaught-exception handler. onAuthenticated, updateStatus, showSnackbar, the two event handlers
 * and refreshUi are posted through MainThreadExecutor instead. onCreate makes this activity's
 * viewInjector the shared static MultiTypeHandler.currentBinder only while the superclass onCreate
 * runs. Each setContentView overload notifies viewInjector's listeners once the content is set.
 * Because several base steps call refreshUi, a background step ends by posting back through
 * MainThreadExecutor.
 */
package com.telrolin.profile;

import delayed.ActionRunnable;
import app.binding.ViewFinder;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import events.EventHandler;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Implements ActionRunnable.Target so that the ActionRunnable posted by refreshUi can call
 * runAction on this instance.
 */
public final class ProfileActivity_ extends com.telrolin.profile.ProfileBaseActivity implements ViewFinder, delayed.ActionRunnable.Target {

    public static final int defaultMode = 0;

    /**
     * A binder for each instance: it is installed as MultiTypeHandler.currentBinder during
     * onCreate and notified after every setContentView.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    @Override
    public final void refreshSession() {
        // Hands the superclass refreshSession to TaskRunner; refreshUser, saveAuthResponse,
        // sendMessage, syncData, loadSettings and checkForUpdates use the same wrapper.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    // ProfileActivity_.super reaches ProfileBaseActivity's method from inside the
                    // anonymous class; calling refreshSession() plainly would re-enter this
                    // override and queue another task each time.
                    ProfileActivity_.super.refreshSession();
                } catch (Throwable t) {
                    // The Throwable does not escape execute(); it goes to the process-wide default
                    // handler along with the thread that TaskRunner ran the task on.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void refreshUser() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    // ProfileBaseActivity.refreshUser calls refreshUi, and virtual dispatch picks
                    // this class's override, so the refresh is posted through MainThreadExecutor
                    // rather than run inside the task.
                    ProfileActivity_.super.refreshUser();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void saveAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.saveAuthResponse(authResponse);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onAuthenticated(final OSSAuthResponse authResponse, final OSSUser user) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ProfileActivity_.super.onAuthenticated(authResponse, user);
            }
        });
    }

    @Override
    public final void sendMessage(final String title, final String text) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.sendMessage(title, text);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void syncData() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.syncData();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void updateStatus(final int checkerMask, final boolean ignoreInMarkedCheck) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Reaches ProfileBaseActivity.updateStatus, which forwards both values unchanged:
                // updateStatus(50, true) becomes setLoadingProgress(50, true) when the posted
                // Runnable runs.
                ProfileActivity_.super.updateStatus(checkerMask, ignoreInMarkedCheck);
            }
        });
    }

    @Override
    public final void loadSettings() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.loadSettings();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void checkForUpdates() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.checkForUpdates();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void navigateHome() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    // Unlike the other background steps, this calls no superclass method; it asks
                    // ActivityNavigator to navigate from this activity with argument 0.
                    ActivityNavigator.navigate(ProfileActivity_.this, 0);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout rootLayout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ProfileActivity_.super.showSnackbar(rootLayout, message);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent msg) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ProfileActivity_.super.getPushNotificationMessage(msg);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ProfileActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void refreshUi() {
        // When the posted ActionRunnable runs, it calls runAction. Trace: a queued checkForUpdates
        // task calls super.checkForUpdates, that calls refreshUi here, and the superclass
        // refreshUi then runs from the posted runnable.
        MainThreadExecutor.post(new ActionRunnable(this, 11));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keeps the previously installed binder so that it can be put back once the superclass
        // onCreate returns.
        MultiTypeHandler old$binder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = viewInjector;
        // While viewInjector is current, ProfileBaseActivity.onCreate calls
        // setContentView(R.layout.activity_base), which dispatches to the override below and
        // notifies viewInjector, and then runs init.
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old$binder;
    }

    @Override
    public final void setContentView(int viewId) {
        super.setContentView(viewId);
        // Listeners are notified only after the superclass has set the content; the other two
        // overloads keep the same order.
        viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View v, ViewGroup.LayoutParams lp) {
        super.setContentView(v, lp);
        viewInjector.notifyListeners(this);
    }

    /** The posted step: the superclass refreshUi, on the main thread. */
    @Override
    public void runAction(int type) {
        super.refreshUi();
    }
}
