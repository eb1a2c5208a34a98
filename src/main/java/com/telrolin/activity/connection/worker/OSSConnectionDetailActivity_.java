/*
 * Overrides the base activity so each listed operation runs either as a TaskRunner background task
 * or through MainThreadExecutor. A background failure of any Throwable is handed to the default
 * uncaught-exception handler instead of escaping the task. onCreate makes injector the current
 * MultiTypeHandler only while the base class is created, and it reads connectionId from the intent
 * extras. It then sets the layout, and every setContentView overload notifies injector's
 * listeners. onViewReady binds the views, wires the remove-confirmation dialog, fills in
 * translated texts and starts loadConnection.
 */
package com.telrolin.activity.connection.worker;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.notes.OSSConnectionDetailActivity;
import app.notes.RetryClickListener;
import app.runnables.DelayedRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

// Generated subclass: routes the base implementations onto background or main threads and binds the views.
public final class OSSConnectionDetailActivity_ extends OSSConnectionDetailActivity
    implements ViewFinder, ViewReadyListener, DelayedRunnable.Target {

    @Override
    public final void refreshSession() {
        // The base refreshSession runs on a background task, so this call returns before that work
        // is done. The 0L and the two empty strings are passed to BackgroundTask as they stand.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.refreshSession();
                    return;
                } catch (Throwable throwable) {
                    // Errors are caught here too, so a failure is reported through the thread's
                    // default handler rather than rethrown from execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void fetchUserData() {
        // Uses the same background pattern as refreshSession, and failures go to the default
        // uncaught-exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.fetchUserData();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void handleAuthResponse(final OSSAuthResponse response) {
        // response is final, so the task uses the value given at call time, even though it runs
        // later on another thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.handleAuthResponse(response);
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onUserAuth(final OSSAuthResponse response, final OSSUser user) {
        // An anonymous class could not reach OSSConnectionDetailActivity_.super from outside this
        // class. The runnable therefore goes through the public invokeSuperOnUserAuth to reach the
        // base onUserAuth on the main thread.
        MainThreadExecutor.execute(new ConnectionDetailRunnable(this, user, response));
    }

    @Override
    public final void postDelayedAction() {
        // The posted DelayedRunnable targets this activity, and runDelayed then runs the base
        // postDelayedAction. The 8 is passed as it stands.
        MainThreadExecutor.execute(new DelayedRunnable(this, 8));
    }

    @Override
    public final void updateConnection(final String connectionId, final String notes) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    // connectionId and notes are captured when the call is made, so later changes
                    // to the caller's values do not reach the background update.
                    OSSConnectionDetailActivity_.super.updateConnection(connectionId, notes);
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void loadUserProfile() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.loadUserProfile();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void showSubscriptionOffer(final int reqCode, final boolean annually) {
        // Unlike the network-style calls above, the base showSubscriptionOffer runs through
        // MainThreadExecutor and has no catch. Any exception it throws is left to propagate.
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                OSSConnectionDetailActivity_.super.showSubscriptionOffer(reqCode, annually);
            }
        });
    }

    @Override
    public final void syncUserSettings() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.syncUserSettings();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void logout() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.logout();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void openStartScreen() {
        // This is the only background task here that does not call a superclass method. It calls
        // ActivityNavigator.navigate with this activity and 0.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    ActivityNavigator.navigate(OSSConnectionDetailActivity_.this, 0);
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String text) {
        // coordinatorLayout and text are captured, so the base showSnackbar gets the values given
        // at call time once it runs through MainThreadExecutor.
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                OSSConnectionDetailActivity_.super.showSnackbar(coordinatorLayout, text);
            }
        });
    }

    @Override
    public final void removeConnection(final String connectionId) {
        // connectionId here is the parameter, not the field set from the intent, and it is
        // captured for the background removal.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.removeConnection(connectionId);
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void loadConnection() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.loadConnection();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void refreshView() {
        // The outer runnable's only job is to pass a second runnable to MainThreadExecutor, and
        // that inner runnable calls the base refreshView.
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                MainThreadExecutor.execute(new Runnable() {

                    @Override
                    public final void run() {
                        OSSConnectionDetailActivity_.super.refreshView();
                    }
                });
            }
        });
    }

    @Override
    public final void registerPushToken() {
        // Uses the same background pattern as refreshSession for the base registerPushToken.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    OSSConnectionDetailActivity_.super.registerPushToken();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * This is a public bridge because only this class can call super.onUserAuth. It takes (user,
     * response), as ConnectionDetailRunnable passes them, and restores the base (response, user)
     * order.
     */
    public void invokeSuperOnUserAuth(OSSUser user, OSSAuthResponse response) {
        super.onUserAuth(response, user);
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        // The event is delivered to the base handler through MainThreadExecutor, and any exception
        // there is not caught.
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                OSSConnectionDetailActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        // The base handler for an invalid access token runs through MainThreadExecutor, with error
        // captured at call time.
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                OSSConnectionDetailActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewfinder) {
        // Every view is looked up through the given ViewFinder and cast to its widget type. The
        // resource ids are used as they stand.
        toolbar = (Toolbar) viewfinder.findViewById2(0x7f0a060a);
        coordinatorLayout = (CoordinatorLayout) viewfinder.findViewById2(0x7f0a016f);
        titleView = (OSSCustomFontTextView) viewfinder.findViewById2(0x7f0a05f6);
        subtitleView = (OSSCustomFontTextView) viewfinder.findViewById2(0x7f0a0498);
        statusView = (OSSCustomFontTextView) viewfinder.findViewById2(0x7f0a0151);
        hintView = (OSSCustomFontTextView) viewfinder.findViewById2(0x7f0a03ba);
        editNotes = (EditText) viewfinder.findViewById2(0x7f0a03b2);
        // The click listener is attached only when subtitleView was found.
        if (subtitleView != null) {
            // Asks for confirmation before removing the connection
            subtitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // The dialog is built with the activity, because the builder needs a Context
                    // and the anonymous listener's own this is not one.
                    OSSConnectionDetailActivity_ typedactivity = OSSConnectionDetailActivity_.this;
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(typedactivity);
                    builder.setMessage(LocaleManager.translate("Profile.ConnectionDetail.Remove.Confirmation"));
                    // Yes hands the activity to RetryClickListener. No passes a null listener, so
                    // it only dismisses the dialog.
                    builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new RetryClickListener(typedactivity));
                    builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
                    builder.show();
                }

            });
        }
        // The toolbar becomes the action bar with the up arrow shown. Its own title is hidden
        // because the translated title goes into titleView.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = LocaleManager.translate("Profile.ConnectionDetail");
        titleView.setText(title);
        subtitleView.setText(LocaleManager.translate("Network.Action.RemoveConnection"));
        hintView.setText(LocaleManager.translate("Profile.ConnectionDetail.Notes"));
        statusView.setText(LocaleManager.translate("Profile.ConnectionDetail.Notes.EmptyEmployer"));
        // This runs after the views are bound and connectionId was read in onCreate, so the
        // background load has both.
        loadConnection();
        // Rebuilding the menu calls onCreateOptionsMenu again, which inflates the connection-notes
        // menu.
        invalidateOptionsMenu();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's handler the current one while the base class is created
        MultiTypeHandler multitypehandler2 = MultiTypeHandler.currentBinder;
        // The previous currentBinder is saved so it can be restored after super.onCreate. Without
        // that, injector would stay the current handler for whatever runs next.
        MultiTypeHandler multitypehandler = injector;
        MultiTypeHandler.currentBinder = multitypehandler;
        MultiTypeHandler.registerListener(this);
        Bundle bundle2 = getIntent().getExtras();
        // connectionId is overwritten only when the extras contain the key. Otherwise the field
        // keeps the value it had.
        if (bundle2 != null && bundle2.containsKey("connectionId")) {
            connectionId = bundle2.getString("connectionId");
        }
        // Base creation runs while injector is the current binder.
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = multitypehandler2;
        // The layout is set after the old binder is restored. This setContentView overload then
        // notifies injector's listeners.
        setContentView(0x7f0d0026);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before the superclass call, so the base implementation already sees
        // these items.
        getMenuInflater().inflate(com.telrolin.R.menu.menu_connection_notes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // Listeners are notified only after super.setContentView, so the views they look up
        // already exist.
        injector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        // This overload follows the same order as the others, setting the content before
        // notifying, so listeners can find the views.
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // This overload notifies after setting the content as well, so all three paths reach the
        // listeners the same way.
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // getIntent now returns the new intent, so connectionId follows it. If the key is absent,
        // the old id stays. Nothing is reloaded here.
        super.setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("connectionId")) {
            connectionId = bundle.getString("connectionId");
        }
    }

    /**
     * injector is created with each instance, so it exists before onCreate and the setContentView
     * overloads use it. The 13 is passed as it stands.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);
    public static final int DEFAULT_VALUE = 0;

    /** The posted step: the superclass postDelayedAction, on the main thread. */
    @Override
    public void runDelayed(int type) {
        // This must call super. Calling this.postDelayedAction would only post another
        // DelayedRunnable instead of doing the work.
        super.postDelayedAction();
    }
}
