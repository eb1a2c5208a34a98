/*
 * Applies the same wrapper scheme to the web viewer screen: inherited callbacks go through
 * MainThreadExecutor or a TaskRunner background task and reach WebViewerActivity through qualified
 * super calls. Before the superclass is created, readIntentExtras copies the url and titleText
 * extras into url and titleKey, and setIntent repeats this for any later intent. After the layout
 * is set, viewInjector's listeners are notified and onViewReady binds the toolbar, title and
 * WebView before calling init. A static bridge lets other code reach the superclass onUserLoaded
 * directly, without the executor.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import dialogs.ActivityNavigator;

public final class OSSWebViewer_ extends WebViewerActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {

    /**
     * Per-instance binder, made current only during super.onCreate and used by every
     * setContentView overload to notify listeners.
     */
    public final app.di.MultiTypeHandler viewInjector = new app.di.MultiTypeHandler(13);

    @Override
    public final void showProgress(final int requestCode, final boolean show) {
        // The progress change runs inside a Runnable given to MainThreadExecutor, so the caller
        // does not control when it happens.
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // The qualified super call avoids re-entering this override, which would post
                // again without end.
                OSSWebViewer_.super.showProgress(requestCode, show);
            }
        });
    }

    @Override
    public final void onUserLoaded(final OSSAuthResponse response, final OSSUser user) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSWebViewer_.super.onUserLoaded(response, user);
            }
        });
    }

    @Override
    public final void clearData() {
        // Like every background wrapper here, it builds BackgroundTask with 0L and two empty
        // strings and runs the superclass call inside run.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.clearData();
                } catch (Throwable t) {
                            // Any Throwable is caught and handed to the process-wide default
                            // uncaught-exception handler with the running thread, instead of
                            // escaping run.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse response) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.onAuthResponse(response);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSWebViewer_.super.showSnackbar(layout, message);
            }
        });
    }

    @Override
    public final void onResumeData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.onResumeData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onPauseData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.onPauseData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void refreshData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.refreshData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onRetry() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.onRetry();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showMessage(final String title, final String message) {
        // Runs as a background task, unlike showSnackbar, which goes through MainThreadExecutor.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSWebViewer_.super.showMessage(title, message);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void refreshScreen() {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSWebViewer_.super.refreshScreen();
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSWebViewer_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSWebViewer_.super.handleInvalidAccessToken(error);
            }
        });
    }

    /**
     * Skips the superclass and opens through ActivityNavigator with this class's
     * defaultRequestCode of 0, inside a background task.
     */
    @Override
    public final void openDefaultPage() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ActivityNavigator.open(OSSWebViewer_.this, defaultRequestCode);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    public static final int defaultRequestCode;
    /**
     * init is called only after all three views have been assigned from the finder.
     */
    @Override
    public final void onViewReady(app.binding.ViewFinder finder) {
        toolbar = (Toolbar) finder.findViewById2(2131363338);
        titleText = (OSSCustomFontTextView) finder.findViewById2(2131363318);
        webView = (WebView) finder.findViewById2(2131363513);
        init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Route view notifications to this activity's notifier while the superclass is created
        app.di.MultiTypeHandler previousBinder = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = this.viewInjector;
        app.di.MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate, so url and titleKey are already set while the
        // superclass is created.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        app.di.MultiTypeHandler.currentBinder = previousBinder;
        // The overridden setContentView notifies viewInjector's listeners after the layout is
        // installed, and this activity is registered as one of them.
        setContentView(2131558476);
    }

    public final void readIntentExtras() {
        // With no extras, nothing changes. Each key is copied only when present, so a later intent
        // without it keeps the earlier value, and a key whose value is not a String gives null.
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("url")) {
                url = extras.getString("url");
            }
            if (extras.containsKey("titleText")) {
                // The titleText extra goes into titleKey, not into the titleText view field.
                titleKey = extras.getString("titleText");
            }
        }
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // super.setIntent runs first so that getIntent inside readIntentExtras returns the new
        // intent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    static {
        // The only assignment of the blank final, giving 0.
        defaultRequestCode = 0;
    }

    /** Lets the posted runnable reach the superclass onUserLoaded. */
    public static void invokeSuperE(OSSWebViewer_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // Arguments arrive as user then response and are passed on as response then user.
        activity.superonUserLoadedBridge(response, user);
    }

    /**
     * Calls WebViewerActivity.onUserLoaded straight away on the calling thread, unlike this
     * class's onUserLoaded override, which posts to MainThreadExecutor.
     */
    private void superonUserLoadedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.onUserLoaded(response, user);
    }
}
