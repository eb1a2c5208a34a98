/*
 * Most callbacks of NotificationSettingsBaseActivity are overridden here so that they run on an
 * executor instead of on the thread that called them. Data, refresh, error, session and options
 * calls become TaskRunner.BackgroundTask objects. Each execute() calls the superclass method and
 * sends any Throwable to the default uncaught-exception handler. Loading, snackbar, event,
 * user-loaded and dismiss calls are posted to MainThreadExecutor and catch nothing. onCreate swaps
 * this instance's MultiTypeHandler into the static current binder for the length of
 * super.onCreate, and each setContentView overload then has that handler notify its listeners with
 * this activity.
 */
package com.telrolin.activity.profile;

import app.di.MultiTypeHandler;
import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import delayed.ActionRunnable;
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

public final class OSSNotificationSettingsActivity_ extends NotificationSettingsBaseActivity implements ViewFinder, ViewReadyListener, delayed.ActionRunnable.Target {

    /**
     * Tab index that showOptionsDialog hands to ActivityNavigator.open; nothing else in this class
     * reads it.
     */
    public static final int DEFAULT_TAB = 0;
    /**
     * Per-instance handler. It is the static current binder only while super.onCreate runs, and
     * every setContentView overload calls notifyListeners on it after the superclass sets the
     * content.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    // Calls into the superclass implementations from outside this class.
    public static void callSuperOnUserLoaded(OSSNotificationSettingsActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // Callers give (user, response) and the superclass wants (response, user), so
        // callSuperOnUserLoaded(a, u, r) becomes super.onUserLoaded(r, u).
        activity.superOnUserLoaded(response, user);
    }

    public static void callSuperDismiss(OSSNotificationSettingsActivity_ activity) {
        // Calls super.dismiss() immediately instead of going through the overridden dismiss(),
        // which only posts an ActionRunnable.
        activity.superDismiss();
    }

    @Override
    public final void refresh() {
        // The superclass refresh does not run during this call but later, when TaskRunner executes
        // the task. A Throwable it raises is caught and passed to the default uncaught-exception
        // handler with the thread running the task, so it does not propagate into TaskRunner.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.refresh();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void reload() {
        // super.reload() is deferred in the same way as refresh, with the same error forwarding.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.reload();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final com.telrolin.rest.model.OSSAuthResponse resp) {
        // resp must be final for the anonymous task to capture it. The task is created first and
        // submitted afterwards, so the superclass sees resp only once the task runs.
        final TaskRunner.BackgroundTask runnable = new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.onAuthResponse(resp);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        TaskRunner.execute(runnable);
    }

    @Override
    public final void onUserLoaded(final com.telrolin.rest.model.OSSAuthResponse r, final com.telrolin.rest.model.OSSUser u) {
        // Goes to the main thread, not TaskRunner. NotificationSettingsRunnable is given the
        // activity, then the user, then the response, the same order the static bridges use.
        MainThreadExecutor.execute(new NotificationSettingsRunnable(OSSNotificationSettingsActivity_.this, u, r));
    }

    @Override
    public final void showError(final String title, final String message) {
        // title and message are captured unchanged for super.showError, which runs when the task
        // executes.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.showError(title, message);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onSessionReset() {
        // The superclass reset happens when TaskRunner runs this task, not before this method
        // returns.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.onSessionReset();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void setLoading(final int progress, final boolean show) {
        // No catch here, unlike the TaskRunner tasks: a Throwable from super.setLoading leaves
        // run() unhandled.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.setLoading(progress, show);
            }
        });
    }

    @Override
    public final void onSessionExpired() {
        // Same deferral and catch-and-forward as onSessionReset.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L,"","") {
            @Override
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.onSessionExpired();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onRefreshComplete() {
        // The superclass completion step is queued on TaskRunner, like the refresh it follows.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L,"","") {
            public void execute() {
                try {
                    com.telrolin.activity.profile.OSSNotificationSettingsActivity_.super.onRefreshComplete();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);
                }
            }
        });
    }

    @Override
    public final void showOptionsDialog() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L,"","") {
            @Override
            public void execute() {
                try {
                    // This override never calls the superclass showOptionsDialog; it opens
                    // ActivityNavigator for this activity at DEFAULT_TAB (0), running inside a
                    // TaskRunner task.
                    ActivityNavigator.open(OSSNotificationSettingsActivity_.this, OSSNotificationSettingsActivity_.DEFAULT_TAB);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout root, final String errorMessage) {
        // Both arguments are captured and passed to the superclass once MainThreadExecutor runs
        // the runnable.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSNotificationSettingsActivity_.super.showSnackbar(root, errorMessage);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent msgData) {
        // The event is handed to the superclass on MainThreadExecutor rather than on the
        // delivering thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSNotificationSettingsActivity_.super.getPushNotificationMessage(msgData);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        // The superclass sees the ApiError only when the posted runnable runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSNotificationSettingsActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public void onViewReady(ViewFinder finder) {
        // Inherited fields are filled through the finder by resource id, and init() follows both
        // assignments.
        toolbar = (Toolbar) finder.findView(2131363338);
        titleView = (OSSCustomFontTextView) finder.findView(2131363318);

        init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keeps the old static binder for the restore. While super.onCreate runs, readers of
        // MultiTypeHandler.currentBinder get this activity's injector.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        // Registration happens before super.onCreate, inside the swapped-binder window.
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
        // This is called after currentBinder is restored; the setContentView(int) override calls
        // injector directly, so the restored value does not matter here.
        setContentView(2131558482);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows the superclass call, so listeners run once the layout's views
        // exist.
        injector.notifyListeners(this);
    }

    @Override
    public final void dismiss() {
        // Dismissal is posted rather than done. An ActionRunnable with this activity as Target and
        // type 21 goes to MainThreadExecutor; runAction is the Target callback.
        MainThreadExecutor.execute(new ActionRunnable(this, 21));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same order as the layout-id overload: set the content first, then notify.
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifies after the superclass sets the view, like the other overloads.
        injector.notifyListeners(this);
    }

    private void superOnUserLoaded(OSSAuthResponse response, OSSUser user) {
        // Skips this class's onUserLoaded override, which would post another
        // NotificationSettingsRunnable, and calls the superclass version directly.
        super.onUserLoaded(response, user);
    }

    private void superDismiss() {
        super.dismiss();
    }

    /** Lets the posted runnable reach the superclass onUserLoaded. */
    public static void callSuperOnUserResponse(OSSNotificationSettingsActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The same reorder as callSuperOnUserLoaded: (user, response) comes in, and (response,
        // user) goes to the private bridge.
        activity.superonUserLoadedBridge(response, user);
    }

    private void superonUserLoadedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.onUserLoaded(response, user);
    }

    /** The posted step: the superclass dismiss, on the main thread. */
    @Override
    public void runAction(int type) {
        // type is never read, so any value ends in super.dismiss(). That call bypasses the
        // overridden dismiss() and does not post again.
        super.dismiss();
    }
}
