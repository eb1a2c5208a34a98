/*
 * Wraps ReferAndEarnActivity so that each callback runs on a chosen thread, and binds its views
 * once a layout is set. Callbacks that load data or change the session are queued on TaskRunner as
 * background tasks that call the superclass body. Callbacks that touch views are posted to
 * MainThreadExecutor, so each override returns before its work runs. onCreate installs
 * lifecycleHelper as the shared MultiTypeHandler binder around super.onCreate, then sets the base
 * layout. Each setContentView overload notifies lifecycleHelper's listeners, and onViewReady reads
 * the toolbar and title from the finder before calling init.
 */
package com.telrolin.referandearn;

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

public final class ReferAndEarnActivity_ extends ReferAndEarnActivity implements ViewFinder, ViewReadyListener {
    public static final int defaultIndex = 0;
    /**
     * Belongs to this activity alone: it is the current MultiTypeHandler binder only during
     * super.onCreate, and each setContentView overload calls notifyListeners on it once the new
     * layout is in place.
     */
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void refreshData() {
        // Queued instead of run inline: the caller returns at once, and the inherited refreshData
        // runs later inside a TaskRunner background task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferAndEarnActivity_.super.refreshData();
                } catch (Throwable t) {
                    // A throw from the superclass body goes to the process-wide default
                    // uncaught-exception handler, with the task's thread named as the failing one;
                    // every background wrapper in this class ends the same way.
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
                    ReferAndEarnActivity_.super.reloadUser();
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
                    ReferAndEarnActivity_.super.onAuthResponse(oSSAuthResponse);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onUserLoaded(OSSAuthResponse authResponse, OSSUser user) {
        // Inside the lambda, super means ReferAndEarnActivity, so the inherited onUserLoaded runs
        // on the main thread with the same response and user.
        MainThreadExecutor.post(() -> super.onUserLoaded(authResponse, user));
    }

    @Override
    public final void onTokenUpdated(final String earlierToken, final String newToken) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferAndEarnActivity_.super.onTokenUpdated(earlierToken, newToken);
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
                    ReferAndEarnActivity_.super.onSessionExpired();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onPageSelected(final int position, final boolean isFragment) {
        // There is no catch around this posted call, so an exception from the superclass body is
        // thrown on the main thread rather than sent to the default handler.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferAndEarnActivity_.super.onPageSelected(position, isFragment);
            }
        });
    }

    @Override
    public final void onLogout() {
        // Logout is queued like the other session callbacks, so code that runs right after calling
        // onLogout cannot assume the inherited logout has finished.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferAndEarnActivity_.super.onLogout();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onRefresh() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ReferAndEarnActivity_.super.onRefresh();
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
                    // This replaces the superclass showDialog instead of calling it:
                    // ActivityNavigator opens the dialog for this activity with 0, inside a catch
                    // that reports any failure to the default handler.
                    ActivityNavigator.showDialog(ReferAndEarnActivity_.this, 0);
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
                ReferAndEarnActivity_.super.showMessage(viewGroup, str);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferAndEarnActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        // The error object is captured as passed, and the inherited handler sees it only when the
        // posted runnable runs on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReferAndEarnActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        // The finder looks up views by id, so this needs a layout containing toolbar and titleView
        // to be set already; the result fills fields declared in ReferAndEarnActivity.
        this.toolbar = (Toolbar) finder.findViewById(R.id.toolbar);
        this.title = (OSSCustomFontTextView) finder.findViewById(R.id.titleView);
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
        // The base layout is set after the previous binder has been restored, and the call goes
        // through the override below, so lifecycleHelper's listeners are notified.
        setContentView(R.layout.activity_base);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super has installed the layout, so listeners that look up
        // views by id can find them; both View overloads below follow the same order.
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void updateViews() {
        // The inherited updateViews always runs on the main thread, even when a background task is
        // what calls it.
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
