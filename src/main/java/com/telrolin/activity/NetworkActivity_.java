/*
 * Wraps NetworkBaseActivity's callbacks the same way the message board activity does. Refresh,
 * auth, message, resume, error, load and share work goes to threading.TaskRunner as BackgroundTask
 * objects, whose failures go to the default uncaught exception handler. The user-auth, progress,
 * snackbar, push, token and initialize callbacks are posted through threading.MainThreadExecutor.
 * onCreate installs contentHelper as the static MultiTypeHandler.currentBinder only around
 * super.onCreate, reads no intent extras, and sets the message board layout. Each setContentView
 * overload then notifies contentHelper's listeners with this activity, and onViewReady binds the
 * toolbar and calls init.
 */
package com.telrolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import dialogs.ActivityNavigator;

public final class NetworkActivity_ extends NetworkBaseActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {
    public static final int defaultFlag = 0;

    /**
     * Per-instance helper; it is the static currentBinder only while super.onCreate runs, and each
     * setContentView overload notifies its listeners.
     */
    public final app.di.MultiTypeHandler contentHelper = new app.di.MultiTypeHandler(13);

    public static IntentBuilder createIntentBuilder(Fragment fragment) {
        // Uses the fragment's host activity as context and stores the fragment, so startForResult
        // launches through it and the fragment's onActivityResult receives the result.
        IntentBuilder builder = new IntentBuilder(fragment.getActivity(), NetworkActivity_.class);
        builder.fragment = fragment;
        return builder;
    }

    @Override
    public final void refreshPosts() {
        // The superclass refresh runs inside the task's execute(); any Throwable is caught and
        // handed to the thread's default uncaught exception handler rather than propagating out of
        // execute().
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.refreshPosts();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void refreshComments() {
        // Same task-and-catch wrapping as refreshPosts, for the superclass comment refresh.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.refreshComments();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResult(final OSSAuthResponse oSSAuthResponse) {
        // The response is captured as final so the anonymous task can pass it on; errors are
        // routed as in refreshPosts.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.onAuthResult(oSSAuthResponse);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResultWithUser(final OSSAuthResponse oSSAuthResponse, final OSSUser oSSUser) {
        // Posted through MainThreadExecutor with no try/catch, so a Throwable from the superclass
        // escapes run() to whatever executes the Runnable.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                NetworkActivity_.super.onAuthResultWithUser(oSSAuthResponse, oSSUser);
            }
        });
    }

    @Override
    public final void onMessageReceived(final String str, final String str2) {
        // Both strings are forwarded unchanged, in the same order, to the superclass inside the
        // task.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.onMessageReceived(str, str2);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onResumeData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.onResumeData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onProgressChanged(final int i, final boolean z) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                NetworkActivity_.super.onProgressChanged(i, z);
            }
        });
    }

    @Override
    public final void onErrorShown() {
        // Wrapped like refreshPosts, so a failure while handling a shown error reaches the default
        // handler, not the caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.onErrorShown();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onLoadFinished() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    NetworkActivity_.super.onLoadFinished();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onShareRequested() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    // The superclass onShareRequested is not called; the task opens
                    // ActivityNavigator with this activity and 0, with failures routed to the
                    // default handler.
                    NetworkActivity_ networkActivity_ = NetworkActivity_.this;
                    int i = NetworkActivity_.defaultFlag;
                    ActivityNavigator.open(networkActivity_, 0);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String str) {
        // The layout and text are captured and passed unchanged to the superclass snackbar code
        // from the posted Runnable.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                NetworkActivity_.super.showSnackbar(coordinatorLayout, str);
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // Event handler whose event is captured and forwarded unchanged to the superclass handler
        // via a MainThreadExecutor post.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                NetworkActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                NetworkActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(app.binding.ViewFinder viewFinder) {
        // Both fields are set before super.init(), so init runs with the toolbar and title view
        // already bound.
        this.toolbar = (Toolbar) viewFinder.findViewById2(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.toolbarTitle);
        super.init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Saves the current static binder so it can be put back after super.onCreate; without the
        // restore, the static field would keep pointing at this activity's helper after creation.
        app.di.MultiTypeHandler was = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = contentHelper;
        app.di.MultiTypeHandler.registerListener(this);
        super.onCreate(bundle);
        app.di.MultiTypeHandler.currentBinder = was;
        // Sets the same activity_message_board layout, after the previous binder is back in place.
        setContentView(R.layout.activity_message_board);
    }

    @Override
    public final void setContentView(int i) {
        // The notification follows the superclass call, so listeners looking up views through this
        // ViewFinder see the new content.
        super.setContentView(i);
        this.contentHelper.notifyListeners(this);
    }

    @Override
    public final void onInitialize() {
        // The superclass initialization is handed to MainThreadExecutor.post instead of being
        // called directly.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                NetworkActivity_.super.onInitialize();
            }
        });
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Same notification as the int overload, so content set from a View also reaches the
        // listeners.
        super.setContentView(view, layoutParams);
        contentHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentHelper.notifyListeners(this);
    }

    public static final class IntentBuilder extends intents.ActivityIntentBuilder<IntentBuilder> {
        /**
         * Set by createIntentBuilder; when it is null, startForResult falls back to the builder's
         * context.
         */
        public Fragment fragment;

        /**
         * A stored fragment takes the launch. Otherwise an Activity context uses
         * startActivityForResult and any other context uses startActivity. A negative request
         * code means no result is delivered back.
         */
        public final results.ActivityResult startForResult(int i) {
            Fragment fragment2 = this.fragment;
            Intent intent = this.intent;
            if (fragment2 != null) {
                fragment2.startActivityForResult(intent, i);
            } else {
                Context context = this.context;
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, i, null);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned ActivityResult is built the same way whichever branch launched the
            // intent, so its value depends on neither the request code nor the launch path.
            return new results.ActivityResult(8);
        }

        public IntentBuilder(Context context, Class cls) {
            super(context, cls);
        }
    }

    /** Lets the posted runnable reach the superclass onAuthResultWithUser. */
    public static void callSuperUserAuthenticated(NetworkActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The user and response parameters come in the reverse order of the superclass signature
        // and are swapped back here.
        activity.superonAuthResultWithUserBridge(response, user);
    }

    private void superonAuthResultWithUserBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        // Goes straight to the superclass, so this path skips the MainThreadExecutor post that the
        // onAuthResultWithUser override adds.
        super.onAuthResultWithUser(response, user);
    }
}
