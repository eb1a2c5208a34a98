/*
 * Wraps MessageBoardActivity's callbacks so each one hands the superclass version to a dispatcher
 * instead of calling it inline. Refresh, auth, message, resume, error, load and share work goes to
 * threading.TaskRunner as a BackgroundTask. The user-auth, progress, snackbar, push, token and
 * initialize callbacks are posted through threading.MainThreadExecutor. onCreate reads the board
 * and post ids from the intent and then sets the message board layout. Each setContentView
 * overload notifies contentHelper's listeners with this activity, and onViewReady binds the
 * toolbar views before calling init.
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

public final class MessageBoardActivity_ extends MessageBoardActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {
    public static final int defaultFlag = 0;

    /**
     * Per-activity helper that onCreate makes the static currentBinder only while super.onCreate
     * runs; every setContentView overload calls its notifyListeners with this activity as the
     * ViewFinder.
     */
    public final app.di.MultiTypeHandler contentHelper = new app.di.MultiTypeHandler(13);

    /** Lets MessageBoardRunnable reach the superclass onAuthResultWithUser. */
    public static void callSuperUserAuthenticated(MessageBoardActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // The user and response arguments arrive in the reverse order of the superclass signature
        // and are swapped back here.
        activity.superOnAuthResultWithUser(response, user);
    }

    private void superOnAuthResultWithUser(OSSAuthResponse response, OSSUser user) {
        // Calls the superclass directly, so this path skips the MainThreadExecutor post that the
        // onAuthResultWithUser override adds.
        super.onAuthResultWithUser(response, user);
    }

    public static IntentBuilder createIntentBuilder(Fragment fragment) {
        // The fragment's host activity becomes the builder's context, and the fragment is stored
        // too, so startForResult launches through it and the result goes to the fragment's
        // onActivityResult.
        IntentBuilder builder = new IntentBuilder(fragment.getActivity(), MessageBoardActivity_.class);
        builder.fragment = fragment;
        return builder;
    }

    @Override
    public final void refreshPosts() {
        // The superclass refresh runs inside the task's a() rather than on the caller's stack; any
        // Throwable is caught and handed to the thread's default uncaught exception handler
        // instead of propagating out of a().
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.refreshPosts();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void refreshComments() {
        // Same task-and-catch wrapping as refreshPosts, applied to the superclass comment refresh.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.refreshComments();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResult(final OSSAuthResponse oSSAuthResponse) {
        // The response is captured as final because the anonymous task reads it; failures are
        // routed as in refreshPosts.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onAuthResult(oSSAuthResponse);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResultWithUser(final OSSAuthResponse oSSAuthResponse, final OSSUser oSSUser) {
        // Unlike onAuthResult, this goes through MainThreadExecutor with no try/catch, so a
        // Throwable from the superclass leaves run() and reaches whatever executes the posted
        // Runnable.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.onAuthResultWithUser(oSSAuthResponse, oSSUser);
            }
        });
    }

    @Override
    public final void onMessageReceived(final String str, final String str2) {
        // Both strings are forwarded unchanged and in the same order to the superclass inside the
        // task.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onMessageReceived(str, str2);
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
            public final void a() {
                try {
                    MessageBoardActivity_.super.onResumeData();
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
                MessageBoardActivity_.super.onProgressChanged(i, z);
            }
        });
    }

    @Override
    public final void onErrorShown() {
        // Wrapped like refreshPosts, so a failure while handling a shown error goes to the default
        // handler rather than to the caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onErrorShown();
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
            public final void a() {
                try {
                    MessageBoardActivity_.super.onLoadFinished();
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
            public final void a() {
                try {
                    // The superclass onShareRequested is never called; the task opens
                    // ActivityNavigator with this activity and 0, and a failure there goes to the
                    // default uncaught exception handler.
                    MessageBoardActivity_ messageBoardActivity_ = MessageBoardActivity_.this;
                    int i = MessageBoardActivity_.defaultFlag;
                    ActivityNavigator.open(messageBoardActivity_, 0);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String str) {
        // The layout and text are captured so that the posted Runnable can pass them unchanged to
        // the superclass snackbar code.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.showSnackbar(coordinatorLayout, str);
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // Event handler whose event object is captured and passed on unchanged to the superclass
        // handler through a MainThreadExecutor post.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(app.binding.ViewFinder viewFinder) {
        // Both fields are assigned before super.init(), so init runs with the toolbar and its
        // title view already bound.
        this.toolbar = (Toolbar) viewFinder.findViewById2(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.toolbarTitle);
        super.init();
    }

    /**
     * Copies "boardID" into primaryId and "postID" into secondaryId. A missing key leaves that
     * field as it was, and null extras leave both. For example, a first intent with boardID=b1 and
     * postID=p1, followed by a new intent carrying only boardID=b2, leaves primaryId as b2 and
     * secondaryId still as p1.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("boardID")) {
                this.primaryId = extras.getString("boardID");
            }
            if (extras.containsKey("postID")) {
                this.secondaryId = extras.getString("postID");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The static MultiTypeHandler.currentBinder points at this activity's helper only around super.onCreate, and the
        // previous value is put back afterwards.
        app.di.MultiTypeHandler was = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = contentHelper;
        app.di.MultiTypeHandler.registerListener(this);
        // Runs before super.onCreate so the ids from the launching intent are already set when the
        // superclass's creation code runs.
        readIntentExtras();
        super.onCreate(bundle);
        app.di.MultiTypeHandler.currentBinder = was;
        // The layout is set only after currentBinder has been restored; the setContentView
        // override then notifies contentHelper's listeners.
        setContentView(R.layout.activity_message_board);
    }

    @Override
    public final void setContentView(int i) {
        // The notification follows the superclass call, so listeners looking up views through this
        // ViewFinder see the newly set content.
        super.setContentView(i);
        this.contentHelper.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // Re-reads the extras so a replacement intent updates the ids; keys the new intent lacks
        // keep their earlier values.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public final void onInitialize() {
        // The superclass initialization is handed to MainThreadExecutor.post instead of being
        // called directly.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.onInitialize();
            }
        });
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        contentHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentHelper.notifyListeners(this);
    }

    public static final class IntentBuilder extends intents.ActivityIntentBuilder<IntentBuilder> {
        public Fragment fragment;

        public final void startForResult(int i) {
            // With a fragment set, the launch goes through the fragment. Otherwise an Activity
            // context uses startActivityForResult and any other context uses startActivity.
            // A negative request code means no result comes back to onActivityResult.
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
        }

        public IntentBuilder(Context context, Class cls) {
            super(context, cls);
        }
    }
}
