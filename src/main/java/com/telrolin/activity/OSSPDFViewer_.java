/*
 * Wraps a document-viewing base activity and re-dispatches its callbacks. Document loading,
 * content refresh, auth responses, messages, cancel, retry and settings navigation go through
 * TaskRunner tasks, while progress, authentication, layout readiness, push notifications, token
 * errors and refreshActivity go through MainThreadExecutor. onCreate reads the document URL from
 * the launching intent and makes this activity's MultiTypeHandler the current binder only while
 * the base onCreate runs, then sets the layout. Each setContentView overload notifies the
 * handler's listeners afterwards, and onViewReady binds the toolbar, title and web view before
 * calling init.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class OSSPDFViewer_ extends DocumentViewerActivity implements ViewFinder, ViewReadyListener {

    /**
     * Passed as the flags argument to ActivityNavigator.navigate in openSettings.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Per-activity handler: it is MultiTypeHandler.currentBinder during the base onCreate and is
     * told about this activity after each setContentView overload.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public void loadDocument() {
        // The base loadDocument is not called directly here; it runs when TaskRunner runs the
        // task. Any Throwable it throws is handed to the thread's default uncaught-exception
        // handler instead of propagating out of the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.loadDocument();
                } catch (Throwable e) {
                    // Routes the caught failure to the same handler an uncaught one would reach,
                    // so it is not silently dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reloadContent() {
        // Same pattern as loadDocument: the base reloadContent is deferred into a TaskRunner task,
        // with its failures routed to the default handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.reloadContent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onAuthResponse(final OSSAuthResponse response) {
        // The response is captured as a final parameter so the task can hand it to the base
        // onAuthResponse whenever it runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.onAuthResponse(response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // Uses MainThreadExecutor rather than TaskRunner, and unlike the TaskRunner wrappers there
        // is no catch, so an exception from the base method is not routed to the default handler
        // here.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSPDFViewer_.super.onUserAuthenticated(response, user);
            }
        });
    }

    @Override
    public void showMessage(final String heading, final String message) {
        // Both strings are captured and passed unchanged to the base showMessage when the task
        // runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.showMessage(heading, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshContent() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.refreshContent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onLoadingChanged(final int progress, final boolean isLoading) {
        // Progress and the loading flag go through MainThreadExecutor, like the other view-facing
        // callbacks in this class.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSPDFViewer_.super.onLoadingChanged(progress, isLoading);
            }
        });
    }

    @Override
    public void onCancelled() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.onCancelled();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onRetry() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSPDFViewer_.super.onRetry();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void openSettings() {
        // Unlike the other TaskRunner wrappers this never calls the base openSettings; it
        // navigates through ActivityNavigator with this activity and NO_FLAGS.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    ActivityNavigator.navigate(OSSPDFViewer_.this, NO_FLAGS);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onLayoutReady(final CoordinatorLayout coordinatorLayout, final String url) {
        // The layout and URL are captured and forwarded to the base onLayoutReady through
        // MainThreadExecutor.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSPDFViewer_.super.onLayoutReady(coordinatorLayout, url);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSPDFViewer_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSPDFViewer_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public void onViewReady(final ViewFinder finder) {
        // Views are looked up through the given finder, not necessarily this activity. init is
        // called last so it sees all three fields already assigned.
        this.toolbar = (Toolbar) finder.findView(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) finder.findView(R.id.title_txt);
        this.webView = (WebView) finder.findView(R.id.webview);
        init();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // This activity's handler is current only while the base class is created
        final MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        // Set before super.onCreate so any binding done during base creation resolves through this
        // activity's handler.
        MultiTypeHandler.currentBinder = this.injector;
        MultiTypeHandler.registerListener(this);
        final Bundle extras = getIntent().getExtras();
        // Read before super.onCreate so the base class already has documentUrl while it is
        // created. Without a url extra the field keeps its prior value.
        if (extras != null && extras.containsKey("url")) {
            this.documentUrl = extras.getString("url");
        }
        super.onCreate(savedInstanceState);
        // Restored right after base creation, so the setContentView below runs with the previous
        // binder current again.
        MultiTypeHandler.currentBinder = previousBinder;
        setContentView(R.layout.activity_ossscorm_viewer);
    }

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        // Listeners are notified only after the base has installed the layout, so views looked up
        // from this activity then exist.
        this.injector.notifyListeners(this);
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // getIntent is read after super.setIntent, so it sees the new intent. For example, a new
        // intent carrying a url extra replaces documentUrl, while one without it leaves the old
        // value.
        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("url")) {
            this.documentUrl = extras.getString("url");
        }
    }

    @Override
    public void refreshActivity() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSPDFViewer_.super.refreshActivity();
            }
        });
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyListeners(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.injector.notifyListeners(this);
    }

    /** Lets the posted runnable reach the superclass onUserAuthenticated. */
    public static void invokeSuperUserAuthenticated(OSSPDFViewer_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The argument order flips here: this method takes user then response, while the bridge
        // and the base method take response then user.
        activity.superonUserAuthenticatedBridge(response, user);
    }

    private void superonUserAuthenticatedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        // Reaches the base onUserAuthenticated directly, without posting through
        // MainThreadExecutor as the override does.
        super.onUserAuthenticated(response, user);
    }
}
