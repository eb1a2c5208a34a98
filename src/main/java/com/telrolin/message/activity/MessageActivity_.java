/*
 * Subclass of MessageActivity that adds view binding and thread routing around the superclass.
 * onCreate reads the board and options extras and runs the superclass onCreate with this
 * activity's binder installed as MultiTypeHandler.currentBinder. It then sets the layout. Each
 * setContentView override notifies that binder, which leads to onViewReady binding the toolbar and
 * title and calling init(). Most overridden operations run the superclass version as a TaskRunner
 * background task and pass any Throwable to the default uncaught exception handler. UI callbacks
 * and event handlers are posted through MainThreadExecutor instead.
 */
package com.telrolin.message.activity;

import app.di.MultiTypeHandler;

import events.EventHandler;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import delayed.ActionRunnable;

import dialogs.ActivityNavigator;

import android.content.Intent;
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
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class MessageActivity_ extends MessageActivity implements ViewReadyListener, ViewFinder {

    /**
     * This binder is the current one while registerListener and the superclass onCreate run, and
     * it is notified after every setContentView.
     */
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

    /** Lets MessageActivityAuthRunnable reach the superclass onUserLoaded. */
    public static void superOnUserAuthenticated(MessageActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // Going through callSuperOnUserLoaded skips this class's onUserLoaded override, which
        // would only post another runnable. The argument order flips from user, response to
        // response, user.
        activity.callSuperOnUserLoaded(response, user);
    }

    private void callSuperOnUserLoaded(OSSAuthResponse response, OSSUser user) {
        super.onUserLoaded(response, user);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous binder is saved and restored after super.onCreate, so the global points at
        // this binder only during setup.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = viewBinder;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so board and messageOptions are already set when
        // the superclass runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
        // Called after the binder is restored; the overridden setContentView then notifies
        // viewBinder, which leads to onViewReady.
        setContentView(R.layout.layout_payment_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The layout is set before notifying, so the views exist when listeners look them up.
        super.setContentView(layoutResID);
        viewBinder.notifyListeners(this);
    }

    @Override
    public final void onViewReady(ViewFinder binder) {

        // Bind views here
        toolbar = (Toolbar) binder.findViewById2(R.id.activity_payment_toolbar);
        titleText = (OSSCustomFontTextView) binder.findViewById2(R.id.title_label);

        // init() runs only after both views are bound, so it can use toolbar and titleText.
        init();
    }

    /**
     * Only keys present in the extras overwrite the fields; absent keys keep earlier values. A
     * value of another type throws ClassCastException.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("board")) {
                board = (Board)extras.getSerializable("board");
            }

            if (extras.containsKey("messageActivityOptions")) {
                messageOptions = (Options)extras.getSerializable("messageActivityOptions");
            }
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so board and messageOptions follow the newly set intent.
        readIntentExtras();
    }

    @Override
    public final void reloadMessages() {
        // The superclass call runs inside a background task. Any Throwable goes to the default
        // uncaught exception handler on the running thread, so the runner does not swallow it.
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.reloadMessages();
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void hideProgress() {
        // Same background-task pattern as reloadMessages.
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.hideProgress();
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void onAuthSuccess(OSSAuthResponse oSSAuthResponse) {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.onAuthSuccess(oSSAuthResponse);
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void onUserLoaded(OSSAuthResponse response, OSSUser currentUser) {
        // The superclass onUserLoaded runs later from MessageActivityAuthRunnable, through
        // superOnUserAuthenticated.
        MainThreadExecutor.post(new MessageActivityAuthRunnable(this, currentUser, response));
    }

    @Override
    public final void showErrorDialog(String str, String str2) {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.showErrorDialog(str, str2);
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void onMessagesRefreshed() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.onMessagesRefreshed();
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    /**
     * Tab index that openAttachmentPicker passes to ActivityNavigator.navigate.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    @Override
    public final void openAttachmentPicker() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        // The superclass is not called here; navigation goes through
                        // ActivityNavigator with tab index 0 inside the background task.
                        ActivityNavigator.navigate(MessageActivity_.this, DEFAULT_TAB_INDEX);
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void onPageChanged(int index, boolean z) {
        // Posted with no try block, so any exception surfaces on the thread that runs the
        // runnable.
        MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    MessageActivity_.super.onPageChanged(index, z);
                }
            });
    }

    @Override
    public final void resetView() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.resetView();
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void refreshUi() {
        // Posts an ActionRunnable bound to this activity, with argument 1, instead of calling the
        // superclass directly.
        MainThreadExecutor.post(new ActionRunnable(this, 1));
    }

    @Override
    public final void scrollToBottom() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0, "", "") {
                @Override
                public void doInBackground() {
                    try {
                        MessageActivity_.super.scrollToBottom();
                    } catch (Throwable th) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                    }
                }
            });
    }

    @Override
    public final void showSnackbar(CoordinatorLayout coordinatorLayout, String str) {
        // Posted through MainThreadExecutor, the same way as onPageChanged.
        MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    MessageActivity_.super.showSnackbar(coordinatorLayout, str);
                }
            });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // Whatever thread delivers the event, the superclass handler runs from a
        // MainThreadExecutor post.
        MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    MessageActivity_.super.getPushNotificationMessage(pushMessage);
                }
            });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(ApiError apiError) {
        // Posted the same way as getPushNotificationMessage.
        MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    MessageActivity_.super.handleInvalidAccessToken(apiError);
                }
            });
    }
}
