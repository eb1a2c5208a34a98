/*
 * Wraps an error-screen base activity that shows a not-found message, re-dispatching its
 * callbacks. Loading, refresh, auth responses, messages, cancel, retry and settings navigation go
 * through TaskRunner tasks, while progress, authentication, layout readiness, push notifications,
 * token errors and refreshActivity go through MainThreadExecutor. onCreate takes the message text
 * from the launching intent and makes this activity's MultiTypeHandler the current binder only
 * while the base onCreate runs, then sets the layout. Each setContentView overload notifies the
 * handler's listeners, and onViewReady sets up the toolbar as the action bar and fills in the
 * title and message.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import base.ErrorBaseActivity;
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

public final class OSSResourceNotFoundActivity_ extends ErrorBaseActivity implements ViewFinder, ViewReadyListener {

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
        // The base loadDocument runs inside a TaskRunner task rather than directly. Any Throwable
        // is handed to the thread's default uncaught-exception handler instead of propagating out
        // of the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSResourceNotFoundActivity_.super.loadDocument();
                } catch (Throwable e) {
                    // Sends the failure to the same handler an uncaught exception would reach, so
                    // it is not dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reloadContent() {
        // Same pattern as loadDocument, applied to the base reloadContent.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSResourceNotFoundActivity_.super.reloadContent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onAuthResponse(final OSSAuthResponse response) {
        // The response is captured as a final parameter so the task can pass it to the base
        // onAuthResponse when it runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSResourceNotFoundActivity_.super.onAuthResponse(response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // Goes through MainThreadExecutor with no catch, unlike the TaskRunner wrappers, so a
        // failure in the base method is not routed explicitly.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSResourceNotFoundActivity_.super.onUserAuthenticated(response, user);
            }
        });
    }

    @Override
    public void showMessage(final String heading, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSResourceNotFoundActivity_.super.showMessage(heading, message);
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
                    OSSResourceNotFoundActivity_.super.refreshContent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onLoadingChanged(final int progress, final boolean isLoading) {
        // Progress and the loading flag are posted through MainThreadExecutor together with the
        // other view-facing callbacks.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSResourceNotFoundActivity_.super.onLoadingChanged(progress, isLoading);
            }
        });
    }

    @Override
    public void onCancelled() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSResourceNotFoundActivity_.super.onCancelled();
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
                    OSSResourceNotFoundActivity_.super.onRetry();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void openSettings() {
        // This wrapper does not call the base openSettings; it opens navigation through
        // ActivityNavigator with this activity and NO_FLAGS.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    ActivityNavigator.navigate(OSSResourceNotFoundActivity_.this, NO_FLAGS);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onLayoutReady(final CoordinatorLayout coordinatorLayout, final String url) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSResourceNotFoundActivity_.super.onLayoutReady(coordinatorLayout, url);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSResourceNotFoundActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSResourceNotFoundActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public void onViewReady(final ViewFinder finder) {
        // Views are resolved through the given finder, which may differ from this activity.
        this.toolbar = (Toolbar) finder.findView(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) finder.findView(R.id.title_txt);
        this.messageView = (OSSCustomFontTextView) finder.findView(R.id.error_msg);
        final ImageView imageView = (ImageView) finder.findView(R.id.error_image);
        // The toolbar must be installed as the support action bar first, otherwise
        // getSupportActionBar below would have no bar to configure.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the title is shown in titleView instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.titleView.setText("No Resource Found");
        // Shows the message captured from the intent in onCreate or setIntent.
        this.messageView.setText(this.message);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // This activity's handler is current only while the base class is created
        final MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        // Set before super.onCreate so bindings made during base creation go through this
        // activity's handler.
        MultiTypeHandler.currentBinder = this.injector;
        MultiTypeHandler.registerListener(this);
        final Bundle extras = getIntent().getExtras();
        // Read before super.onCreate so the base class already has the message while it is
        // created. Without a message extra the field is left unchanged.
        if (extras != null && extras.containsKey("message")) {
            this.message = extras.getString("message");
        }
        super.onCreate(savedInstanceState);
        // Restored right after base creation, so the layout below is set with the previous binder
        // current again.
        MultiTypeHandler.currentBinder = previousBinder;
        // Setting the layout triggers the overridden setContentView, which notifies the handler's
        // listeners with this activity.
        setContentView(R.layout.activity_resouce_not_found);
    }

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        // Notification follows the base call so the newly installed views can be found.
        this.injector.notifyListeners(this);
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Reads getIntent after super.setIntent, so a new intent's message extra replaces the old
        // one; an intent without it keeps the previous message.
        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("message")) {
            this.message = extras.getString("message");
        }
    }

    @Override
    public void refreshActivity() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSResourceNotFoundActivity_.super.refreshActivity();
            }
        });
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notify-after-install rule as the resource-id overload.
        this.injector.notifyListeners(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        // Same notify-after-install rule, for a view set without layout params.
        this.injector.notifyListeners(this);
    }
}
