/*
 * Shows a timecard's clock events and moves inherited work between threads: overrides of
 * ClockEventsBaseActivity run the base implementation on a background TaskRunner task or post it
 * to the main thread. handleAuthenticatedUser and postMainAction post separate runnables that call
 * static helpers here, which reach the base code through private bridges because only the activity
 * itself can invoke super. onCreate makes this activity's MultiTypeHandler the current binder
 * while it reads intent extras and creates the base, then sets the layout. Each setContentView
 * variant notifies the injector's listeners, and onViewReady binds views and wires a button that
 * approves the timecard or confirms a clock-out.
 */
package com.telrolin.timecard.employer.activity;

import util.DateUtils2;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import signup.TaskRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import handlers.AvailabilityConfirmListener;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public final class TimecardClockEventsActivity_ extends com.telrolin.timecard.employer.activity.ClockEventsBaseActivity implements ViewFinder, ViewReadyListener {


    /**
     * Binder owned by this activity; onCreate installs it as MultiTypeHandler.currentBinder during
     * base creation, and every setContentView override notifies its listeners.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);


    @Override
    public final void handleAuthResponse(final OSSAuthResponse authToken)
    {
        // The base auth-response handling runs in a TaskRunner background task, so this returns
        // before that work is done; authToken is captured as a final parameter for the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.handleAuthResponse(authToken);
                }
                catch (Throwable t)
                {
                    // A Throwable from the base method goes to the default uncaught-exception
                    // handler instead of propagating into TaskRunner, so a failure on the worker
                    // thread is reported like an uncaught crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void checkInBackground()
    {
        // The base check is moved to a background task in the same way, with the same forwarding
        // of any Throwable.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.checkInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void updateInBackground()
    {
        // The base update runs on a background task; the caller gets no result and no signal when
        // it finishes.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.updateInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void syncInBackground()
    {
        // The base sync is likewise moved off the calling thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.syncInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void handleAuthenticatedUser(final OSSAuthResponse authToken, final OSSUser authUser)
    {
        // The runnable takes the user before the token, the reverse of this method's order;
        // callSuperE swaps them back before the base method runs.
        MainThreadExecutor.post(new com.telrolin.timecard.employer.activity.ClockEventsAuthRunnable(this, authUser, authToken));
    }

    @Override
    public final void loadInBackground()
    {
        // The base load runs in a background task, so any view work it needs must itself go
        // through the main-thread overrides below.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.loadInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void updateAccessToken(final String storedAccessToken, final String newAccessToken)
    {
        // Both tokens are passed unchanged to the base update on the worker thread; nothing is
        // returned to the caller.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.updateAccessToken(storedAccessToken, newAccessToken);
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void postMainAction()
    {
        // Instead of running the base postMainAction here, posts a TaskRunnable for this activity
        // to the main thread; the work comes back through callSuperRefresh.
        MainThreadExecutor.post(new TaskRunnable(this, 3));
    }

    @Override
    public final void refreshInBackground()
    {
        // The base refresh runs on a background task like the other background overrides.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardClockEventsActivity_.super.refreshInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void updateProgress(final int percentage, final boolean updateGui)
    {
        // The base progress update is posted to the main thread, so code running in the background
        // tasks above can report progress; percentage and updateGui are forwarded unchanged.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                TimecardClockEventsActivity_.super.updateProgress(percentage, updateGui);
            }

        });
    }

    @Override
    public final void navigateInBackground()
    {
        // Unlike the other background overrides this does not call the base method; it navigates
        // from this activity with DEFAULT_CODE on a worker thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    ActivityNavigator.navigate(TimecardClockEventsActivity_.this, TimecardClockEventsActivity_.DEFAULT_CODE);
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout rootLayout, final String msg)
    {
        // Posted to the main thread like updateProgress, so a snackbar can be requested from a
        // worker thread.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                TimecardClockEventsActivity_.super.showSnackbar(rootLayout, msg);
            }

        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage)
    {
        // The push message reaches the base handler on the main thread, whichever thread delivered
        // it here.
        MainThreadExecutor.post(new Runnable(){
            @Override
            public final void run(){
                TimecardClockEventsActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError errors)
    {
        // The base invalid-token handling is likewise moved to the main thread.
        MainThreadExecutor.post(new Runnable(){
            @Override
            public final void run(){
                TimecardClockEventsActivity_.super.handleInvalidAccessToken(errors);
            }
        });
    }

    // Binds the views once the content view has been set.
    @Override
    public final void onViewReady(ViewFinder view)
    {
        // Each view is looked up through the given ViewFinder and cast to its field's type; a view
        // of another type at that id would throw ClassCastException here.
        timeText = ((OSSCustomFontTextView) view.findViewById2(2131362187));
        typeText = ((OSSCustomFontTextView) view.findViewById2(2131363285));
        viewPager = ((ViewPager) view.findViewById2(2131362350));
        actionButton = ((Button) view.findViewById2(2131361997));
        totalText = ((OSSCustomFontTextView) view.findViewById2(2131363347));
        toolbar = ((Toolbar) view.findViewById2(2131363338));
        titleText = ((OSSCustomFontTextView) view.findViewById2(2131363318));
        pageIndicator = ((CirclePageIndicator) view.findViewById2(2131362085));
        flagsText = ((OSSCustomFontTextView) view.findViewById2(2131362738));
        // The click listener is set only when the layout provides the action button; init() still
        // runs when it does not.
        if(actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View view1){
                    TimecardClockEventsActivity_ activity = TimecardClockEventsActivity_.this;
                    String buttonText = activity.actionButton.getText().toString();
                    Intent intent = new Intent();
                    // The button label decides between approving the timecard and clocking out
                    if(buttonText.equals(LocaleManager.translate("Common.Approve")))
                    {
                        // Approval is returned as ACTION=approve with RESULT_OK, and the result is
                        // set before onBackPressed so it is already in place when the activity
                        // closes.
                        intent.putExtra("ACTION", "approve");
                        activity.setResult(RESULT_OK, intent);
                        activity.onBackPressed();
                    }
                    else if(buttonText.equals(LocaleManager.translate("TA.Clock.ClockOut")))
                    {
                        // Fills the user and time placeholders with the timecard's worker name and
                        // a time in h:mm a form such as 3:05 PM; timecard must already be set,
                        // from the extras or the base class, before clock-out is tapped.
                        String message = LocaleManager.translateWithParams("TA.Live.Attendance.ClockedOut.At",
                                new String[]{"user", "time"}, new String[]{activity.timecard.worker.name, DateUtils2.format("h:mm a")});
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        String title = LocaleManager.translate("TA.Live.Attendance.Confirm.ClockOut");
                        builder.setTitle(title);
                        builder.setMessage(message);
                        // Only OK runs AvailabilityConfirmListener with this activity; Cancel has
                        // no listener and just closes the dialog.
                        builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new AvailabilityConfirmListener(activity));
                        builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
                        builder.show();
                    }
                    else
                    {
                        // Reached when the label matches neither translation, since matching
                        // relies on the label having been set from the same LocaleManager strings.
                        Log.e("ERROR", "Invalid button click case");
                    }
                }
            });
        }
        // init() is called only after every field above has been assigned, so it sees the bound
        // views.
        init();
    }

    /**
     * Reads whichever of the three keys are present; an absent key leaves its field as it was, so
     * a new intent carrying only workDuration updates totalMillis and keeps the earlier events and
     * timecard.
     */
    public final void loadExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("events"))
                events = (ArrayList)extras.getSerializable("events");
            if(extras.containsKey("timecard"))
                timecard = (OSSTimecard)extras.getSerializable("timecard");
            if(extras.containsKey("workDuration"))
                totalMillis = extras.getLong("workDuration");
        }
    }

    /**
     * Request code that navigateInBackground passes to ActivityNavigator.navigate.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Use this activity's binder while the superclass is created, then restore the previous one
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        // Registration happens while this activity's injector is the current binder, before any
        // setContentView call can notify listeners.
        MultiTypeHandler.registerListener(this);
        // Extras are loaded before super.onCreate so the base creation already sees events,
        // timecard and totalMillis from the intent.
        loadExtras();
        super.onCreate(savedInstanceState);
        // Restores the binder that was current before, so a binder installed elsewhere is not left
        // replaced by this activity's.
        MultiTypeHandler.currentBinder = multiTypeHandler;
        // The layout is set after the binder is restored; the override notifies this.injector
        // directly, so it does not rely on the static binder.
        setContentView(2131558663);
    }

    @Override
    public final void setContentView(int layoutResId)
    {
        super.setContentView(layoutResId);
        // Listeners are notified only after the layout is in place, so onViewReady can find its
        // views; the other two variants do the same.
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Replacing the intent rereads its extras, keeping the fields in step with getIntent().
        loadExtras();
    }



    /** Runs the base postMainAction for the posted signup.TaskRunnable (kind 3). */
    public static void callSuperRefresh(TimecardClockEventsActivity_ activity)
    {
        // Goes through a private instance method because a static method cannot call super on the
        // activity.
        activity.postMainActionNow();
    }

    /** Runs the base login completion for ClockEventsAuthRunnable, which cannot call super. */
    public static void callSuperE(TimecardClockEventsActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        // The helper receives user then response and hands them to the bridge as response then
        // user, the order the base handleAuthenticatedUser takes.
        activity.userAuthenticatedNow(response, user);
    }

    private void postMainActionNow()
    {
        // Calls the base postMainAction directly; calling postMainAction() here would hit this
        // class's override and post another TaskRunnable instead of doing the work.
        super.postMainAction();
    }

    private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user)
    {
        // Calls the base method directly; going through handleAuthenticatedUser would post a fresh
        // ClockEventsAuthRunnable again instead of completing the login.
        super.handleAuthenticatedUser(response, user);
    }
}
