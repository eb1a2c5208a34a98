/*
 * Contact-selection screen layered over ContactPickerActivity. onCreate copies the isSingleChoice
 * extra into selectAll, makes lifecycleHelper the current MultiTypeHandler binder during
 * super.onCreate, registers this activity, and then sets the layout. Each setContentView overload
 * notifies lifecycleHelper's listeners, and onViewReady binds the toolbar, list, invite button and
 * two text views and then checks the contacts permission. refreshData, loadInBackground,
 * openContactPicker, onAuthSuccess, showDialog, dismissDialog, hideProgress and onRetry run as
 * TaskRunner tasks. onUserAuthenticated, showProgress, scheduleRefresh, showSnackbar and both
 * event handlers post to MainThreadExecutor. Two static bridges let ContactSelectRunnable and
 * ActivityActionRunnable reach the inherited onUserAuthenticated and scheduleRefresh.
 */
package com.telrolin.activity.signup;

import app.di.MultiTypeHandler;

import events.EventHandler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import dialogs.ActivityNavigator;
import picker.ContactPickerActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Subclass whose overrides hand each superclass call to TaskRunner or MainThreadExecutor. In the
 * TaskRunner tasks, any Throwable goes to the default uncaught-exception handler. The plain
 * Runnables posted to MainThreadExecutor have no catch.
 */
public final class OSSSContactSelectListActivity_ extends ContactPickerActivity
        implements ViewFinder, ViewReadyListener {

    /**
     * One instance per activity. It replaces MultiTypeHandler.currentBinder only while
     * super.onCreate runs.
     */
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    /**
     * Index passed to ActivityNavigator.navigate when openContactPicker runs.
     */
    public static final int DEFAULT_INDEX = 0x0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous binder is saved and put back after super.onCreate, so the swap lasts only
        // for this creation.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // check the extras by key
        final String KEY = "isSingleChoice";
        // selectAll is set before super.onCreate, so creation sees the extra's value; with no
        // extras or no key it keeps its prior value.
        if (extras != null && extras.containsKey(KEY)) {
            selectAll = extras.getBoolean(KEY);
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previous;
        // Called after the binder is restored. Every setContentView overload passes through
        // lifecycleHelper.notifyListeners(this).
        setContentView(R.layout.o_s_contact_select_list_screen);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // notifyListeners runs after super.setContentView, so the new layout is already attached. The same holds
        // in the other two overloads.
        lifecycleHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // After super.setIntent, getIntent returns newIntent, so selectAll follows the new
        // intent's extra; nothing is reloaded here.
        super.setIntent(newIntent);
        // check the extras by key
        final String KEY = "isSingleChoice";
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(KEY)) {
            selectAll = extras.getBoolean(KEY);
        }
    }

    @Override
    public final void onViewReady(ViewFinder hasViews) {
        // Each lookup is cast to its field's type, so a layout with other view types fails here
        // with ClassCastException.
        toolbar = (Toolbar) hasViews.findViewById2(R.id.toolbar);
        listView = (StickyListHeadersListView) hasViews.findViewById2(R.id.contactsListView);
        inviteButton = (OSSCustomFontTextView) hasViews.findViewById2(R.id.addMemberButton);
        invitationTopText = (OSSCustomFontTextView) hasViews.findViewById2(R.id.messageText);
        titleText = (OSSCustomFontTextView) hasViews.findViewById2(R.id.toolbarTitleText);

        // Views are set up only when READ_CONTACTS is granted. When a rationale is due, only a
        // toast shows; otherwise the permission is requested with request code 1. In both of those
        // cases setup is left undone here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            setupViews();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            Toast.makeText(this, "Read Contacts permission needed for recording. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public final void refreshData() {
        // Returns at once; the inherited refresh runs later as a TaskRunner task, so callers must
        // not assume it has finished when this returns.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.refreshData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void loadInBackground() {
        // Same deferral for the inherited background load.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.loadInBackground();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void openContactPicker() {
        // Does not call the inherited openContactPicker; it navigates from this activity with
        // DEFAULT_INDEX inside a background task.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ActivityNavigator.navigate(OSSSContactSelectListActivity_.this, DEFAULT_INDEX);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onAuthSuccess(OSSAuthResponse response) {
        // response is captured by the task and passed unchanged to the inherited onAuthSuccess.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.onAuthSuccess(response);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        // ContactSelectRunnable takes user before response; the bridge invokeSuperUserAuth puts
        // them back in the inherited order.
        threading.MainThreadExecutor.post(new ContactSelectRunnable(this, user, response));
    }

    @Override
    public final void showDialog(String title, String msg) {
        // title and msg are captured as given; the inherited call happens only when the task runs.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.showDialog(title, msg);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void dismissDialog() {
        // Dismissal is deferred to TaskRunner, like showDialog.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.dismissDialog();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showProgress(int progress, boolean animate) {
        // Unlike the TaskRunner wrappers, exceptions here are not caught.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSContactSelectListActivity_.super.showProgress(progress, animate);
            }
        });
    }

    @Override
    public final void hideProgress() {
        // hideProgress goes through TaskRunner while showProgress posts to MainThreadExecutor, so
        // the two share no queue and call order does not fix their run order.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.hideProgress();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /** Bridge for ContactSelectRunnable: the inherited onUserAuthenticated, on the main thread. */
    public static void invokeSuperUserAuth(OSSSContactSelectListActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // The argument order swaps here: the bridge takes user then response, and the inherited
        // method takes response then user.
        activity.superUserAuth(response, user);
    }

    /**
     * A static method cannot use super, so this instance method makes the super call for the
     * bridge.
     */
    private void superUserAuth(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** Bridge for ActivityActionRunnable (step 10): the inherited scheduleRefresh, on the main thread. */
    public static void invokeSuperUiTask(OSSSContactSelectListActivity_ activity) {
        activity.superScheduleRefresh();
    }

    /**
     * Same pattern as superUserAuth, for scheduleRefresh.
     */
    private void superScheduleRefresh() {
        super.scheduleRefresh();
    }

    @Override
    public final void scheduleRefresh() {
        // The inherited scheduleRefresh is not called here; it runs only when the posted runnable
        // reaches invokeSuperUiTask on the main thread.
        threading.MainThreadExecutor.post(new com.telrolin.timeclock.activity.ActivityActionRunnable(this, 10));
    }

    @Override
    public final void onRetry() {
        // The inherited retry runs later on TaskRunner, not on the calling thread.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSSContactSelectListActivity_.super.onRetry();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(CoordinatorLayout view, String message) {
        // view and message are captured and handed to the inherited showSnackbar from the
        // main-thread post.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSContactSelectListActivity_.super.showSnackbar(view, message);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent msgType) {
        // Whichever thread delivers the event, the inherited handler runs from the main-thread
        // post.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSContactSelectListActivity_.super.getPushNotificationMessage(msgType);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        // Same main-thread hand-off for the token error, which is passed on unchanged.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSContactSelectListActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }
}
