/*
 * Wraps ToolbarActivity so that each callback runs on a chosen thread, and binds its views once a
 * layout is set. Callbacks that load data or change the session are queued on TaskRunner as
 * background tasks that call the superclass body. Callbacks that touch views are posted to
 * MainThreadExecutor, so every one of these overrides returns before its work runs. onCreate
 * installs lifecycleHelper as the shared MultiTypeHandler binder around super.onCreate, then sets
 * the base layout. Each setContentView overload notifies lifecycleHelper's listeners, and
 * onViewReady then reads the toolbar and title and calls init.
 */
package com.telrolin.refer.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ReferralActivity_ extends ToolbarActivity implements ViewFinder, ViewReadyListener {
    public static final int defaultIndex = 0;
    /**
     * Per-activity handler: onCreate makes it MultiTypeHandler.currentBinder during
     * super.onCreate, and every setContentView overload calls notifyListeners on it after the
     * layout is installed.
     */
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void refreshData() {
        // Queued instead of run inline, so the caller returns at once and the inherited body runs
        // later inside a background task; ToolbarActivity.refreshData calls updateViews, which
        // this class posts back to the main thread, so one refresh crosses threads twice.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.refreshData();
                } catch (Throwable t) {
                    // A throw from the superclass body goes to the process-wide default
                    // uncaught-exception handler, with the task's own thread named as the failing
                    // thread; each background wrapper below ends the same way.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void reloadUser() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.reloadUser();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse oSSAuthResponse) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.onAuthResponse(oSSAuthResponse);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onUserLoaded(OSSAuthResponse authResponse, OSSUser user) {
        // In a lambda, super refers to this activity's superclass, so this posts the inherited
        // onUserLoaded to the main thread with the same two arguments.
        MainThreadExecutor.post(() -> super.onUserLoaded(authResponse, user));
    }

    @Override
    public final void onTokenUpdated(final String earlierToken, final String newToken) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.onTokenUpdated(earlierToken, newToken);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onSessionExpired() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.onSessionExpired();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onPageSelected(final int position, final boolean isFragment) {
        // Posted to the main thread without a catch, unlike the background wrappers, so an
        // exception from the superclass body is thrown on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferralActivity_.super.onPageSelected(position, isFragment);
            }
        });
    }

    @Override
    public final void onLogout() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.onLogout();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onRefresh() {
        // Traced path: this task runs ToolbarActivity.onRefresh, whose refreshData call dispatches
        // back to this class and queues a second task; that task's updateViews call then posts the
        // final step to the main thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferralActivity_.super.onRefresh();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showDialog() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass showDialog is not called; the dialog is opened through
                    // ActivityNavigator with this activity and 0, and any failure is reported to
                    // the default handler.
                    ActivityNavigator.showDialog(ReferralActivity_.this, 0);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showMessage(final CoordinatorLayout viewGroup, final String str) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferralActivity_.super.showMessage(viewGroup, str);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferralActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferralActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        // Views are looked up by id through the finder, so this only works once a layout
        // containing toolbar and titleView is set; init then needs toolbar non-null and holding a
        // navigation icon, because it tints that icon.
        this.toolbar = (Toolbar) finder.findViewById(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) finder.findViewById(R.id.titleView);
        init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's handler current while the superclass is created, then restore the previous one
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previous;
        // The layout is set only after the previous binder is restored, and the call goes through
        // the override below, which is what triggers the listener notification.
        setContentView(R.layout.activity_base);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The listeners are notified after super has installed the layout, so any listener that
        // looks up views by id can find them; the other two overloads keep the same order.
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void updateViews() {
        // The inherited updateViews runs on the main thread, which is where the background
        // refreshData path ends.
        MainThreadExecutor.post(() -> super.updateViews());
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyListeners(this);
    }
}
