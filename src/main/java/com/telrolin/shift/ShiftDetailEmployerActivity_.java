/*
 * Employer-side shift detail activity that moves most ShiftDetailsActivity operations onto
 * executors: each override wraps the call in a task for MainThreadExecutor or TaskRunner, and that
 * task calls a static invokeSuper* bridge, which calls a private super* method that runs the
 * superclass implementation. The bridges are needed because calling the public method again would
 * reach the override and queue the work once more. onCreate reads the shift and interaction ids
 * from the intent before the superclass is created. Every setContentView overload notifies
 * viewInjector, and onViewReady binds the layout's views to superclass fields, attaches the click
 * handlers and then calls init().
 */
package com.telrolin.shift;

import util.DateUtils2;

import app.di.MultiTypeHandler;

import app.annotations.Produce;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.camera.util.FragmentTransactions;

import app.datetime.DateTimePickerFragment;

import app.actions.TaskRunnable;

import app.shift.callbacks.ActivityCallTask;
import app.shift.callbacks.ClockInTimeListener;

import dialogs.ActivityNavigator;

import tasks.IndexedRunnable;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.profile.employer.OSSUserProfileActivity_;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Date;

/**
 * Implements ViewFinder and ViewReadyListener so the activity itself can be passed to
 * MultiTypeHandler.registerListener and to viewInjector.notifyListeners.
 */
public final class ShiftDetailEmployerActivity_ extends ShiftDetailsActivity implements ViewFinder, ViewReadyListener {
    public static final int DEFAULT_FLAG;
    /**
     * Per-instance binder; onCreate puts it into the static MultiTypeHandler.currentBinder for the
     * length of super.onCreate, and every setContentView overload calls notifyListeners on it.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    // Entry points that let the queued tasks run the superclass implementations.
    public static void invokeSuperShowSnackbarMessage(CoordinatorLayout param_1, ShiftDetailEmployerActivity_ owner, String param_2) {
        owner.superShowSnackbarMessage(param_1, param_2);
    }

    public static void invokeSuperShowSnackbarAction(CoordinatorLayout param_1, ShiftDetailEmployerActivity_ owner, String param_2) {
        // Reached from ShiftDetailEmployerActivityLayoutTask.run, which is the task that
        // showSuccessSnackbar posts.
        owner.superShowSnackbarAction(param_1, param_2);
    }

    /**
     * Takes the narrower ShiftUnavailableCallback, which superShowUnavailableSnackbar then accepts
     * as a Snackbar.Callback.
     */
    public static void invokeSuperShowUnavailableSnackbar(ShiftDetailEmployerActivity_ owner, CoordinatorLayout param_1, String param_2, ShiftDetailsActivity.ShiftLoadCallback.ShiftUnavailableCallback param_3) {
        owner.superShowUnavailableSnackbar(param_1, param_2, param_3);
    }

    public static void invokeSuperBindShiftDetails(ShiftDetailEmployerActivity_ owner) {
        // Called by the inner task that bindShiftDetails posts from inside its outer task.
        owner.superBindShiftDetails();
    }

    public static void invokeSuperSetLoadingState(ShiftDetailEmployerActivity_ owner, int param_1, boolean param_2) {
        owner.superSetLoadingState(param_1, param_2);
    }

    public static void invokeSuperHandleAcceptError(ShiftDetailEmployerActivity_ owner, ApiError param_1, OSSInteractions param_2) {
        owner.superHandleAcceptError(param_1, param_2);
    }

    public static void invokeSuperHideLoading(ShiftDetailEmployerActivity_ owner) {
        owner.superHideLoading();
    }

    public static void invokeSuperShowContent(ShiftDetailEmployerActivity_ owner) {
        owner.superShowContent();
    }

    public static void invokeSuperRefreshState(ShiftDetailEmployerActivity_ owner) {
        owner.superRefreshState();
    }

    public static void invokeSuperResetState(ShiftDetailEmployerActivity_ owner) {
        owner.superResetState();
    }

    public static void invokeSuperApplyAuthResponse(ShiftDetailEmployerActivity_ owner, OSSAuthResponse param_1) {
        owner.superApplyAuthResponse(param_1);
    }

    public static void invokeSuperShowMessage(ShiftDetailEmployerActivity_ owner, String param_1, String param_2) {
        owner.superShowMessage(param_1, param_2);
    }

    public static void invokeSuperReloadShift(ShiftDetailEmployerActivity_ owner) {
        owner.superReloadShift();
    }

    public static void invokeSuperGetPushNotificationMessage(ShiftDetailEmployerActivity_ owner, OSSFirebaseMsgService.NotificationEvent param_1) {
        owner.superGetPushNotificationMessage(param_1);
    }

    public static void invokeSuperLoadShift(ShiftDetailEmployerActivity_ owner) {
        owner.superLoadShift();
    }

    public static void invokeSuperClockIn(ShiftDetailEmployerActivity_ owner, JsonObject param_1) {
        owner.superClockIn(param_1);
    }

    public static void invokeSuperSubmitInteractions(ShiftDetailEmployerActivity_ owner, String action, OSSInteractions param_1) {
        owner.superSubmitInteractions(action, param_1);
    }

    public static void invokeSuperAcceptShift(ShiftDetailEmployerActivity_ owner, JsonObject param_1) {
        owner.superAcceptShift(param_1);
    }

    public static void invokeSuperCancelShift(ShiftDetailEmployerActivity_ owner) {
        owner.superCancelShift();
    }

    public static void invokeSuperHandleInvalidAccessToken(ShiftDetailEmployerActivity_ owner, ApiError param_1) {
        owner.superHandleInvalidAccessToken(param_1);
    }

    public static void invokeSuperHandleUserAuth(ShiftDetailEmployerActivity_ owner, OSSUser param_1, OSSAuthResponse param_2) {
        // Takes the user before the response, but passes them to the superclass method in the
        // reverse order, response first.
        owner.superHandleUserAuth(param_2, param_1);
    }

    public static void afterToggleShiftPublished(ShiftDetailEmployerActivity_ owner) {
        // Runs the superclass onForeground through superRefreshData, so it skips this class's
        // onForeground override and that override's MainThreadExecutor post.
        owner.superRefreshData();
    }

    static {
        DEFAULT_FLAG = 0;
    }

    private void superReloadShift() {
        // Each private super* method calls exactly one superclass method, and several names differ
        // from their targets (this one runs onBackground), so match each one by its body rather
        // than by its name.
        super.onBackground();
    }

    private void superHandleInvalidAccessToken(ApiError apiError) {
        super.handleInvalidAccessToken(apiError);
    }

    private void superHandleAcceptError(ApiError error, OSSInteractions updatedInteraction) {
        super.handleAcceptError(error, updatedInteraction);
    }

    private void superApplyAuthResponse(OSSAuthResponse response) {
        super.onAuthSuccess(response);
    }

    private void superGetPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent message) {
        super.getPushNotificationMessage(message);
    }

    private void superSetLoadingState(int message, boolean on) {
        super.setLoadingState(message, on);
    }

    private void superRefreshState() {
        super.onBackgrounded();
    }

    private void superShowMessage(String title, String message) {
        super.showAlert(title, message);
    }

    private void superCancelShift() {
        super.cancelShift();
    }

    private void superBindShiftDetails() {
        super.bindShiftDetails();
    }

    private void superRefreshData() {
        super.onForeground();
    }

    private void superShowSnackbarMessage(CoordinatorLayout layout, String messageResource) {
        super.showSnackbar(layout, messageResource);
    }

    private void superShowSnackbarAction(CoordinatorLayout layout, String actionResource) {
        super.showSuccessSnackbar(layout, actionResource);
    }

    private void superShowUnavailableSnackbar(CoordinatorLayout layout, String messageResource, Snackbar.Callback callback) {
        super.showSnackbarAction(layout, messageResource, callback);
    }

    private void superShowContent() {
        super.onForegrounded();
    }

    private void superHideLoading() {
        super.onBackgroundStart();
    }

    private void superResetState() {
        super.onBackgroundStop();
    }

    private void superAcceptShift(JsonObject payload) {
        super.acceptShift(payload);
    }

    private void superSubmitInteractions(String action, OSSInteractions updatedInteraction) {
        super.submitInteractions(action, updatedInteraction);
    }

    private void superClockIn(JsonObject payload) {
        super.clockIn(payload);
    }

    private void superHandleUserAuth(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    private void superLoadShift() {
        super.loadShift();
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String messageResource) {
        // Shows nothing itself; it only posts an IndexedRunnable carrying this activity, the
        // message and the layout to MainThreadExecutor, so the caller returns before any snackbar
        // appears.
        MainThreadExecutor.execute(new IndexedRunnable(this, messageResource, layout, 6));
    }

    /**
     * Inner, non-static class, so it can read the activity's shift and fragment manager;
     * onViewReady attaches it to clockInButton.
     */
    private class ClockInClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Moves shift.end_at back one day as text and then parses the result with the same
            // pattern, so end_at is expected in the yyyy-MM-dd HH:mm:ss form that both calls
            // receive.
            Date minDate = DateUtils2.parse(DateUtils2.addDays(shift.end_at, -1, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
            // The time of the click; it goes to the picker twice and to the listener once,
            // together with the shifted date.
            Date maxDate = new Date();
            DateTimePickerFragment dialog = DateTimePickerFragment.newInstance(LocaleManager.translate("TA.Clock.ClockIn"), LocaleManager.translate("Common.Save"), maxDate, minDate, maxDate, 1);
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
            Fragment prev = getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
            // Removes any picker still held under the same tag in this transaction, so repeated
            // taps leave one dialog rather than a stack of copies.
            if (prev != null) {
                ft.remove(prev);
            }
            // Puts the transaction on the back stack, so pressing Back reverses it.
            ft.addToBackStack(null);
            // The listener gets the same two dates as the picker and is set before show commits
            // the transaction.
            dialog.stringListener = new ClockInTimeListener(ShiftDetailEmployerActivity_.this, maxDate, minDate);
            // This tag must match the findFragmentByTag lookup above, or the old dialog would not
            // be found and removed.
            dialog.show(ft, "DATE_TIME_OPTION_DIALOG");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Route view callbacks to this activity's binder while the superclass is created.
        MultiTypeHandler previousViewInjector = MultiTypeHandler.currentBinder;
        // The saved binder is restored right after super.onCreate, so the static currentBinder
        // holds this activity's viewInjector only while the superclass is being created.
        MultiTypeHandler.currentBinder = this.viewInjector;
        MultiTypeHandler.registerListener(this);
        // Read before super.onCreate, so shiftId and scheduleId are already set while the
        // superclass creates itself.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousViewInjector;
        // Runs after the binder is restored; the setContentView override notifies this activity's
        // own viewInjector field and does not read currentBinder.
        setContentView(R.layout.activity_shift_detail_employer);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the notification settings menu first, then returns the superclass result, which
        // decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_notification_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super, so the views of the new layout exist when listeners look them
        // up; the other two overloads do the same.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reads the extras again from the new intent; a key that is missing from it leaves the
        // field's earlier value in place.
        readIntentExtras();
    }

    public final void readIntentExtras() {
        BaseBundle extras = getIntent().getExtras();
        // An intent without extras leaves both shiftId and scheduleId unchanged.
        if (extras != null) {
            // Each key is checked on its own, so an intent may carry only guid, only
            // interactionId, or both.
            if (extras.containsKey("guid")) {
                this.shiftId = extras.getString("guid");
            }
            if (extras.containsKey("interactionId")) {
                this.scheduleId = extras.getString("interactionId");
            }
        }
    }

    @Override
    public final void onBackground() {
        // The try/catch sends any Throwable from the superclass call to the default uncaught
        // handler, so a failure is reported the same way as an uncaught exception on an ordinary
        // thread; the other TaskRunner overrides use the same pattern.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    // Uses the bridge, because calling onBackground here would reach this override
                    // and queue another task.
                    ShiftDetailEmployerActivity_.invokeSuperReloadShift(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        // Posts the task, so the superclass handling runs through MainThreadExecutor on whichever
        // thread reported the error, and the caller returns before it runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ShiftDetailEmployerActivity_.invokeSuperHandleInvalidAccessToken(ShiftDetailEmployerActivity_.this, error);
            }
        });
    }

    @Override
    public final void handleAcceptError(final ApiError error, final OSSInteractions updatedInteraction) {
        // Both arguments are captured as final and reach the superclass only when the posted task
        // runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ShiftDetailEmployerActivity_.invokeSuperHandleAcceptError(ShiftDetailEmployerActivity_.this, error, updatedInteraction);
            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        // Unlike handleInvalidAccessToken, this success path goes through TaskRunner rather than
        // MainThreadExecutor.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperApplyAuthResponse(ShiftDetailEmployerActivity_.this, response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        // The posted EmployerDetailLoader receives this activity, the user and the response, the
        // same three values that invokeSuperHandleUserAuth takes.
        MainThreadExecutor.execute(new EmployerDetailLoader(this, user, response));
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ShiftDetailEmployerActivity_.invokeSuperGetPushNotificationMessage(ShiftDetailEmployerActivity_.this, message);
            }
        });
    }

    @Override
    public final void bindShiftDetails() {
        // The outer task only posts the inner one, so the superclass bindShiftDetails runs only
        // when the second posted task runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        ShiftDetailEmployerActivity_.invokeSuperBindShiftDetails(ShiftDetailEmployerActivity_.this);
                    }
                });
            }
        });
    }

    @Override
    public final void setLoadingState(final int message, final boolean on) {
        // The caller returns before the superclass changes the loading state, so the change must
        // not be relied on right after this call.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ShiftDetailEmployerActivity_.invokeSuperSetLoadingState(ShiftDetailEmployerActivity_.this, message, on);
            }
        });
    }

    @Override
    public final void onBackgrounded() {
        // Runs the superclass onBackgrounded through superRefreshState inside a TaskRunner task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperRefreshState(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showAlert(final String title, final String message) {
        // Title and message reach the superclass showAlert from a TaskRunner task, not through
        // MainThreadExecutor as the snackbar methods do.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperShowMessage(ShiftDetailEmployerActivity_.this, title, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onBackgroundStop() {
        // Runs the superclass onBackgroundStop through superResetState inside a TaskRunner task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperResetState(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void cancelShift() {
        // Returns at once; the superclass cancelShift runs later, and anything it throws goes to
        // the default handler, not back to this caller.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperCancelShift(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onForeground() {
        // Posts a TaskRunnable built from this activity and 8; afterToggleShiftPublished is the
        // shown path that calls the superclass onForeground directly.
        MainThreadExecutor.execute(new TaskRunnable(this, 8));
    }

    @Override
    public final void acceptShift(final JsonObject payload) {
        // Passes this activity and the payload to an ActivityCallTask, the same two values that
        // invokeSuperAcceptShift takes.
        TaskRunner.execute(new ActivityCallTask(this, payload));
    }

    @Override
    public final void submitInteractions(final String action, final OSSInteractions updatedInteraction) {
        // The action string and the interaction reach the superclass unchanged inside a TaskRunner
        // task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperSubmitInteractions(ShiftDetailEmployerActivity_.this, action, updatedInteraction);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void clockIn(final JsonObject payload) {
        // The payload reaches the superclass clockIn unchanged inside a TaskRunner task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperClockIn(ShiftDetailEmployerActivity_.this, payload);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onForegrounded() {
        // Runs the superclass onForegrounded through superShowContent inside a TaskRunner task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperShowContent(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onBackgroundStart() {
        // Runs the superclass onBackgroundStart through superHideLoading inside a TaskRunner task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperHideLoading(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Not an override; it calls ActivityNavigator.open with this activity and 0 from a TaskRunner
     * task, without going through a bridge.
     */
    public final void openHome() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ActivityNavigator.open(ShiftDetailEmployerActivity_.this, 0);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showSuccessSnackbar(final CoordinatorLayout layoutView, final String actionResource) {
        // Uses the named ShiftDetailEmployerActivityLayoutTask instead of an inline Runnable; its
        // run leads through invokeSuperShowSnackbarAction to the superclass showSuccessSnackbar.
        MainThreadExecutor.execute(new ShiftDetailEmployerActivityLayoutTask(layoutView, this, actionResource));
    }

    @Override
    public final void showSnackbarAction(final CoordinatorLayout layout, final String messageResource, final Snackbar.Callback callback) {
        final CoordinatorLayout coordinatorLayout = layout;
        final String str = messageResource;
        // The cast happens here on the calling thread, so a callback that is not a
        // ShiftUnavailableCallback throws ClassCastException before anything is posted, while null
        // passes the cast.
        final ShiftDetailsActivity.ShiftLoadCallback.ShiftUnavailableCallback shiftUnavailableCallback = (ShiftDetailsActivity.ShiftLoadCallback.ShiftUnavailableCallback) callback;
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ShiftDetailEmployerActivity_.invokeSuperShowUnavailableSnackbar(ShiftDetailEmployerActivity_.this, coordinatorLayout, str, shiftUnavailableCallback);
            }
        });
    }

    @Override
    public final void loadShift() {
        // Runs the superclass loadShift inside a TaskRunner task, so the caller returns before any
        // loading starts.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftDetailEmployerActivity_.invokeSuperLoadShift(ShiftDetailEmployerActivity_.this);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notification as the layout-id overload, here after a view with layout params is
        // set.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same notification as the layout-id overload, here after a bare view is set.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        this.toolbar = (Toolbar) finder.findViewById2(R.id.toolbar);
        this.titleText = (OSSCustomFontTextView) finder.findViewById2(R.id.title_text);
        this.coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);
        this.hoursText = (OSSCustomFontTextView) finder.findViewById2(R.id.hours_text);
        this.positionText = (OSSCustomFontTextView) finder.findViewById2(R.id.position_text);
        this.startDateText = (OSSCustomFontTextView) finder.findViewById2(R.id.start_date_text);
        this.startTimeText = (OSSCustomFontTextView) finder.findViewById2(R.id.start_time_text);
        this.startAmPmText = (OSSCustomFontTextView) finder.findViewById2(R.id.start_am_pm_text);
        this.startsLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.starts_label);
        this.endTimeText = (OSSCustomFontTextView) finder.findViewById2(R.id.end_time_text);
        this.endAmPmText = (OSSCustomFontTextView) finder.findViewById2(R.id.end_am_pm_text);
        this.endsLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.ends_label);
        this.endOptionLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.end_option_label);
        this.endOptionValue = (OSSCustomFontTextView) finder.findViewById2(R.id.end_option_value);
        this.paidBreakLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.paid_break_label);
        this.paidBreaksText = (OSSCustomFontTextView) finder.findViewById2(R.id.paid_breaks_text);
        this.unpaidBreakLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.unpaid_break_label);
        this.unpaidBreaksText = (OSSCustomFontTextView) finder.findViewById2(R.id.unpaid_breaks_text);
        this.locationLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.location_label);
        this.addressText = (OSSCustomFontTextView) finder.findViewById2(R.id.address_text);
        this.stateTitle = (OSSCustomFontTextView) finder.findViewById2(R.id.state_title);
        this.stateDetail = (OSSCustomFontTextView) finder.findViewById2(R.id.state_detail);
        this.stateSubtext = (OSSCustomFontTextView) finder.findViewById2(R.id.state_subtext);
        this.sectionsLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.sections_label);
        this.sectionsValue = (OSSCustomFontTextView) finder.findViewById2(R.id.sections_value);
        this.noteLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.note_label);
        this.notesText = (OSSCustomFontTextView) finder.findViewById2(R.id.note_text);
        this.showAllText = (OSSCustomFontTextView) finder.findViewById2(R.id.show_all_text);
        this.slotsText = (OSSCustomFontTextView) finder.findViewById2(R.id.slots_text);
        this.notesSection = (RelativeLayout) finder.findViewById2(R.id.notes_section);
        RelativeLayout locationSection = (RelativeLayout) finder.findViewById2(R.id.location_section);
        this.unpaidBreaksSection = (RelativeLayout) finder.findViewById2(R.id.unpaid_breaks_section);
        this.paidBreaksSection = (RelativeLayout) finder.findViewById2(R.id.paid_breaks_section);
        this.sectionsRow = (RelativeLayout) finder.findViewById2(R.id.sections_row);
        RelativeLayout footerSection = (RelativeLayout) finder.findViewById2(R.id.footer_section);
        this.actionBar = (RelativeLayout) finder.findViewById2(R.id.action_bar);
        this.actionRow = (RelativeLayout) finder.findViewById2(R.id.action_row);
        this.workerIcon = (OSSUserIcon) finder.findViewById2(R.id.worker_icon);
        this.applicantsGrid = (GridView) finder.findViewById2(R.id.applicants_grid);
        this.arrowIcon = (ImageView) finder.findViewById2(R.id.arrow_icon);
        this.acceptButton = (Button) finder.findViewById2(R.id.accept_button);
        this.clockInButton = (Button) finder.findViewById2(R.id.clock_in_button);
        this.overlayIcon = (ImageView) finder.findViewById2(R.id.overlay_icon);
        this.offsiteRow = (LinearLayout) finder.findViewById2(R.id.offsite_row);
        this.offsiteText = (OSSCustomFontTextView) finder.findViewById2(R.id.offsite_text);
        this.warningsTitle = (OSSCustomFontTextView) finder.findViewById2(R.id.warnings_title);
        this.warningsSection = (RelativeLayout) finder.findViewById2(R.id.warnings_section);
        this.warningsList = (LinearLayout) finder.findViewById2(R.id.warnings_list);
        this.costsSection = (RelativeLayout) finder.findViewById2(R.id.costs_section);
        this.costsList = (LinearLayout) finder.findViewById2(R.id.costs_list);
        this.costsTitle = (OSSCustomFontTextView) finder.findViewById2(R.id.costs_title);
        this.scrollView = (NestedScrollView) finder.findViewById2(R.id.scrollView);
        RelativeLayout relativeLayout = this.actionRow;
        // The listener is attached only when the layout has this view; a layout without action_row
        // simply gets no profile handler.
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ShiftDetailEmployerActivity_ activity = ShiftDetailEmployerActivity_.this;
                    Intent intent = new Intent(activity, OSSUserProfileActivity_.class);
                    // Reads shift.worker.id when the row is clicked, so shift and its worker must
                    // be set by that time.
                    intent.putExtra("connectionId", activity.shift.worker.id);
                    // A negative request code such as -1 means no result is delivered back to
                    // onActivityResult.
                    activity.startActivityForResult(intent, -1, null);
                }
            });
        }
        Button button = this.clockInButton;
        // Same presence check as for actionRow; without clock_in_button, no time picker can be
        // opened from this screen.
        if (button != null) {
            button.setOnClickListener(new ClockInClickListener());
        }
        // Called last, after every view field above has been assigned.
        init();
    }
}
