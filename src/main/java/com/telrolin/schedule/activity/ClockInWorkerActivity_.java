/*
 * Activity subclass that moves each inherited entry point onto a thread. Data loading, auth
 * success, errors, progress and clock-in run as TaskRunner background tasks. Authentication,
 * selection, snackbars, clock-in errors and event-bus callbacks are posted to the main thread
 * through MainThreadExecutor. onCreate reads the worker from the intent extras, and the first
 * setContentView then makes the injector call onViewReady. onViewReady binds the views and wires
 * pickers that fill scheduleIndex, retryCount, clockInDate and finishDate. The clock-in button
 * turns that shared state into a JSON payload and passes it to clockIn. Static helpers let outside
 * tasks reach the superclass versions of some methods.
 */
package com.telrolin.schedule.activity;

import util.DateUtils2;

import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import events.EventHandler;
import app.camera.util.FragmentTransactions;
import app.datetime.DateTimePickerFragment;
import app.datetime.NumberPickerFragment;
import app.schedule.ClockInTask;
import app.schedule.EndDatePickCallback;
import app.schedule.ScheduleSelectListener;
import app.schedule.SkillSelectListener;
import app.schedule.StartDatePickCallback;
import app.runnables.DelayedRunnable;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.timecard.employer.activity.SearchWorkerActivity_;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Date;

public final class ClockInWorkerActivity_ extends ClockInWorkerActivity
        implements ViewFinder, ViewReadyListener, DelayedRunnable.Target
{
    /**
     * Request code that showProgress passes to ActivityNavigator.show.
     */
    public static final int REQUEST_CODE = 0;
    /**
     * Binder that onCreate installs as MultiTypeHandler.currentBinder. Each setContentView
     * override calls its notifyListeners, which is how onViewReady gets called once views exist.
     */
    public final MultiTypeHandler injector;

    public ClockInWorkerActivity_()
    {
        injector = new MultiTypeHandler(13);
    }

    @Override
    public final void refreshData()
    {
        // Runs the superclass refreshData on a background task. Any Throwable is handed to the
        // default uncaught-exception handler, so the failure is not lost inside the task. The
        // other TaskRunner wrappers below follow this same pattern.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.refreshData();
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void loadData()
    {
        // Same background pattern as refreshData, applied to the inherited loadData.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.loadData();
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response)
    {
        // response is final so the anonymous task can capture it and pass it to the superclass
        // once the task runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.onAuthSuccess(response);
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse loginResponse, final OSSUser user)
    {
        // The superclass call is posted to the main thread instead of a background task. It has no
        // try/catch, so an exception is thrown on the main thread itself.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.onUserAuthenticated(loginResponse, user);
            }

        });
    }

    @Override
    public final void showError(final String title, final String message)
    {
        // showError runs the superclass version on a background task, not on the main thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.showError(title, message);
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onRefresh()
    {
        // Pull-to-refresh callback, run in the background like loadData.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.onRefresh();
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onSelectionChanged(final int position, final boolean selected)
    {
        // position and selected are captured as final values, so the main-thread call sees the
        // values from when the callback fired.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.onSelectionChanged(position, selected);
            }

        });
    }

    @Override
    public final void onLoadComplete()
    {
        // onLoadStart and onLoadComplete both run the superclass version in the background.
        // Because these are separate tasks, the order between them depends on TaskRunner.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.onLoadComplete();
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onLoadStart()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.onLoadStart();
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void showProgress()
    {
        // Unlike the other wrappers, this one does not call the superclass showProgress. The
        // background task opens the ActivityNavigator screen for this activity with REQUEST_CODE
        // 0.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ActivityNavigator.show(ClockInWorkerActivity_.this, REQUEST_CODE);
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinator, final String message)
    {
        // Both snackbar methods post to the main thread. This lets the picker click handlers and
        // other background work call them from any thread.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.showSnackbar(coordinator, message);
            }

        });
    }

    @Override
    public final void showSnackbarWithAction(final CoordinatorLayout coordinator, final String message, final Snackbar.Callback listener)
    {
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.showSnackbarWithAction(coordinator, message, listener);
            }

        });
    }

    @Override
    public final void clockIn(final JsonObject payload)
    {
        // Sends the payload built by the clock-in button listener to the superclass clockIn on a
        // background task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void doWork()
            {
                try
                {
                    ClockInWorkerActivity_.super.clockIn(payload);
                    return;
                } catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void handleClockInError(final ApiError error, final JsonObject payload)
    {
        // Errors from a clock-in are handled on the main thread, together with the payload that
        // failed.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.handleClockInError(error, payload);
            }

        });
    }

    @Override
    public final void loadSchedule(String s)
    {
        // Does not call the superclass directly. A ClockInTask holding this activity and the
        // string is queued on TaskRunner, and invokeSuperLoadSchedule gives outside code access to
        // the superclass loadSchedule.
        TaskRunner.execute(new ClockInTask(this, s));
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message)
    {
        // The event-bus callback can arrive on any thread, so posting to the main thread keeps the
        // superclass handler on the main thread.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.getPushNotificationMessage(message);
            }

        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error)
    {
        // Invalid-token events go through the same main-thread hop as push messages.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ClockInWorkerActivity_.super.handleInvalidAccessToken(error);
            }

        });
    }

    @Override
    public final void onViewReady(ViewFinder viewfinder)
    {
        // Looks up each view by its resource id through the passed ViewFinder. Views missing from
        // the layout come back null, which is why each layout is checked before a listener is
        // attached.
        toolbar = (Toolbar) viewfinder.findViewById2(2131363338);
        durationText = (OSSCustomFontTextView) viewfinder.findViewById2(2131362423);
        workerLabel = (TextView) viewfinder.findViewById2(2131363533);
        workerName = (TextView) viewfinder.findViewById2(2131363541);
        scheduleLabel = (TextView) viewfinder.findViewById2(2131363036);
        scheduleName = (TextView) viewfinder.findViewById2(2131363045);
        positionLabel = (TextView) viewfinder.findViewById2(2131362880);
        positionName = (TextView) viewfinder.findViewById2(2131362887);
        workerLayout = (RelativeLayout) viewfinder.findViewById2(2131363534);
        scheduleLayout = (RelativeLayout) viewfinder.findViewById2(2131363037);
        positionLayout = (RelativeLayout) viewfinder.findViewById2(2131362881);
        startTimeLabel = (TextView) viewfinder.findViewById2(2131362096);
        startTimeValue = (TextView) viewfinder.findViewById2(2131362098);
        finishTimeLabel = (TextView) viewfinder.findViewById2(2131362106);
        finishTimeValue = (TextView) viewfinder.findViewById2(2131362109);
        clockInButton = (Button) viewfinder.findViewById2(2131362006);
        clockInTitle = (OSSCustomFontTextView) viewfinder.findViewById2(2131363318);
        startTimeLayout = (RelativeLayout) viewfinder.findViewById2(2131362097);
        finishTimeLayout = (RelativeLayout) viewfinder.findViewById2(2131362107);
        coordinatorLayout = (CoordinatorLayout) viewfinder.findViewById2(2131362159);
        scheduleArrow = (ImageView) viewfinder.findViewById2(2131363035);
        positionArrow = (ImageView) viewfinder.findViewById2(2131362879);
        dividerTop = viewfinder.findViewById2(2131362255);
        dividerBottom = viewfinder.findViewById2(2131362256);
        if (workerLayout != null)
        {
            workerLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // Opens the worker search screen for a result with request code 1.
                    new SearchWorkerActivity_.ActivityStarter(ClockInWorkerActivity_.this, SearchWorkerActivity_.class).startForResult(1);
                }

            });
        }
        if (scheduleLayout != null)
        {
            scheduleLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    ClockInWorkerActivity_ activity = ClockInWorkerActivity_.this;
                    String[] names = activity.scheduleNames;
                    // A null or empty schedule list skips the picker and shows a snackbar instead.
                    if (names != null && names.length > 0)
                    {
                        // The picker opens on the currently selected schedule, scheduleIndex.
                        NumberPickerFragment picker = NumberPickerFragment.newInstance(names, LocaleManager.translate("Common.Schedule"),
                                LocaleManager.translate("Common.Save"), activity.scheduleIndex);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                        // Any existing PICKER_DIALOG is removed in the same transaction, so two
                        // pickers never stack.
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG");
                        if (fragment != null)
                        {
                            transaction.remove(fragment);
                        }
                        // Adding to the back stack means the back button dismisses the picker.
                        transaction.addToBackStack(null);
                        // The listener is set before show, so the picker has it as soon as it is
                        // displayed.
                        picker.listener = new ScheduleSelectListener(activity);
                        picker.show(transaction, "PICKER_DIALOG");
                    }
                    else
                    {
                        activity.showSnackbar(activity.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidWorkerNoSchedule"));
                    }
                    // Runs in both branches right after the picker is shown or the snackbar is
                    // raised. It runs before the user makes any choice in the picker.
                    activity.updateClockInButtonState();
                }

            });
        }
        if (positionLayout != null)
        {
            positionLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    ClockInWorkerActivity_ activity = ClockInWorkerActivity_.this;
                    String[] names = activity.positionNames;
                    if (names != null && names.length > 0)
                    {
                        // retryCount holds the selected position index here. The clock-in payload
                        // uses the same field to pick the entry from skillSetItems.
                        NumberPickerFragment picker = NumberPickerFragment.newInstance(names, LocaleManager.translate("Common.Positions"),
                                LocaleManager.translate("Common.Save"), activity.retryCount);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG");
                        if (fragment != null)
                        {
                            transaction.remove(fragment);
                        }
                        transaction.addToBackStack(null);
                        picker.listener = new SkillSelectListener(activity);
                        picker.show(transaction, "PICKER_DIALOG");
                    }
                    else
                    {
                        // Shown when no positions are loaded for the schedule, for example when no
                        // schedule has been chosen yet.
                        activity.showSnackbar(activity.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidNoPositionsForSchedule"));
                    }
                    activity.updateClockInButtonState();
                }

            });
        }
        if (startTimeLayout != null)
        {
            startTimeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    ClockInWorkerActivity_ activity = ClockInWorkerActivity_.this;
                    // The start time may lie between 12 hours ago and now
                    Date minDate = DateUtils2.parseDate(DateUtils2.addHours(-12, DateUtils2.formatDate(
                            activity.currentDate = DateUtils2.toDate(DateUtils2.getCurrentDate("yyyy-MM-dd HH:mm:ss")))),
                            "yyyy-MM-dd HH:mm:ss");
                    Date maxDate = activity.currentDate;
                    // The picker starts on the current clockInDate, which is stored as a
                    // "yyyy-MM-dd HH:mm:ss" string.
                    Date selectedDate = DateUtils2.parseDate(activity.clockInDate, "yyyy-MM-dd HH:mm:ss");
                    DateTimePickerFragment picker = DateTimePickerFragment.newInstance(LocaleManager.translate("Common.Save"),
                            LocaleManager.translate("Common.Cancel"), selectedDate, minDate, maxDate, 1);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                    // The start and finish pickers share the DATE_TIME_OPTION_DIALOG tag, so
                    // opening one replaces the other.
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                    if (fragment != null)
                    {
                        transaction.remove(fragment);
                    }
                    transaction.addToBackStack(null);
                    // StartDatePickCallback also receives the lower bound used for this picker.
                    picker.callback = new StartDatePickCallback(activity, minDate);
                    picker.show(transaction, "DATE_TIME_OPTION_DIALOG");
                }

            });
        }
        if (finishTimeLayout != null)
        {
            finishTimeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    ClockInWorkerActivity_ activity = ClockInWorkerActivity_.this;
                    // The finish range is relative to clockInDate: it runs from 30 minutes after
                    // to one day after. Example: a clock-in at 08:00:00 allows a finish from
                    // 08:30:00 to 08:00:00 the next day. Moving the start time therefore moves
                    // this window.
                    Date minDate = DateUtils2.parseDate(DateUtils2.addMinutes(activity.clockInDate, 30, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    Date maxDate = DateUtils2.parseDate(DateUtils2.addDays(activity.clockInDate, 1, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    // The picker opens on the current finishDate.
                    Date selectedDate = DateUtils2.parseDate(activity.finishDate, "yyyy-MM-dd HH:mm:ss");
                    DateTimePickerFragment picker = DateTimePickerFragment.newInstance(LocaleManager.translate("Common.Save"),
                            LocaleManager.translate("Common.Cancel"), selectedDate, minDate, maxDate, 1);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                    if (fragment != null)
                    {
                        transaction.remove(fragment);
                    }
                    transaction.addToBackStack(null);
                    picker.callback = new EndDatePickCallback(activity);
                    picker.show(transaction, "DATE_TIME_OPTION_DIALOG");
                }

            });
        }
        if (clockInButton != null)
        {
            clockInButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    ClockInWorkerActivity_ activity = ClockInWorkerActivity_.this;
                    // The payload has three parts: a "shift" object, the top-level schedule_id,
                    // user_id and status, and an "event" object.
                    JsonObject body = new JsonObject();
                    JsonObject shift = new JsonObject();
                    shift.addProperty("start_at", activity.clockInDate);
                    // Each local time is sent together with its UTC conversion from
                    // DateUtils2.toUtc.
                    shift.addProperty("start_at_utc", DateUtils2.toUtc(activity.clockInDate));
                    shift.addProperty("end_at", activity.finishDate);
                    shift.addProperty("end_at_utc", DateUtils2.toUtc(activity.finishDate));
                    // All three shift fields come from one skillSetItems entry at retryCount.
                    // retryCount must index an existing entry when the button is pressed.
                    shift.addProperty("position_id", activity.skillSetItems.get(activity.retryCount).id);
                    shift.addProperty("skill_set_id", activity.skillSetItems.get(activity.retryCount).skill_set_id);
                    shift.addProperty("position_title", activity.skillSetItems.get(activity.retryCount).title);
                    body.add("shift", shift);
                    // The schedule id comes from schedules at scheduleIndex, and the user id comes
                    // from worker, so both must already be set.
                    body.addProperty("schedule_id", activity.schedules.get(activity.scheduleIndex).id);
                    body.addProperty("user_id", activity.worker.id);
                    body.addProperty("status", "working");
                    JsonObject event = new JsonObject();
                    event.addProperty("event_type", "work");
                    // lat and lng are set to explicit JSON nulls, so the keys are sent with null
                    // values and not left out.
                    JsonNull jsonNull = JsonNull.INSTANCE;
                    event.add("lat", jsonNull);
                    event.add("lng", jsonNull);
                    event.addProperty("source", "mobile");
                    // The event time is the chosen start time, not the moment the button is
                    // pressed.
                    event.addProperty("event_time", activity.clockInDate);
                    event.addProperty("event_time_utc", DateUtils2.toUtc(activity.clockInDate));
                    // The bio fields are sent as empty strings.
                    event.addProperty("bio_type", "");
                    event.addProperty("bio_value", "");
                    body.add("event", event);
                    // clockIn is overridden above, so this send runs on a background task.
                    activity.clockIn(body);
                }

            });
        }
        // init runs only after every view is bound and every listener attached.
        init();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Saves the current global binder so it can be restored once this activity's creation is
        // done.
        MultiTypeHandler multitypehandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        // Registers this activity so that injector.notifyListeners can deliver onViewReady to it.
        MultiTypeHandler.registerListener(this);
        Bundle bundle1 = getIntent().getExtras();
        // The worker is read from the extras before super.onCreate, so the superclass already sees
        // it during creation. If the key is missing, worker is left as it was.
        if (bundle1 != null && bundle1.containsKey("ossConnection"))
        {
            worker = (OSSSearchUser) bundle1.getSerializable("ossConnection");
        }
        super.onCreate(bundle);
        // The previous binder is restored after the superclass has created the activity with this
        // injector in place.
        MultiTypeHandler.currentBinder = multitypehandler;
        // This layout is inflated after super.onCreate. The override below then notifies
        // listeners, which binds the views.
        setContentView(2131558434);
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        // Listeners are notified only after super.setContentView, when the layout's views exist.
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // A new intent replaces the worker only when it carries an "ossConnection" extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ossConnection"))
        {
            worker = (OSSSearchUser) bundle.getSerializable("ossConnection");
        }
    }

    @Override
    public final void loadInitialData()
    {
        // Does not run the superclass at once. A DelayedRunnable for this target with type 22 is
        // posted to the main thread, and runDelayed finishes the call.
        MainThreadExecutor.post(new DelayedRunnable(this, 22));
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        // Both View-based setContentView variants notify listeners the same way the layout-id
        // version does.
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /** Step 22 of DelayedRunnable, posted by loadInitialData: the inherited loadInitialData. */
    @Override
    public final void runDelayed(int type)
    {
        // The type argument is not checked, so every delayed run of this target calls the
        // inherited loadInitialData.
        superLoadInitialData();
    }

    // Lets the helper tasks run the superclass implementations
    public static void runSuperE(ClockInWorkerActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        // The arguments come in as user then response, but are passed on in the superclass order
        // of response then user.
        activity.superOnUserAuthenticated(response, user);
    }

    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
    {
        // Only a private instance method can call super, so the static helpers route through
        // methods like this one.
        super.onUserAuthenticated(response, user);
    }

    public static void invokeSuperLoadSchedule(ClockInWorkerActivity_ activity, String s)
    {
        // Static entry point that reaches the superclass loadSchedule, not the overridden one that
        // queues a ClockInTask.
        activity.superLoadSchedule(s);
    }

    public static void invokeSuperLoadInitialData(ClockInWorkerActivity_ activity)
    {
        // Calls the superclass loadInitialData at once, without the main-thread post that the
        // override adds.
        activity.superLoadInitialData();
    }

    private void superLoadSchedule(String s)
    {
        super.loadSchedule(s);
    }

    private void superLoadInitialData()
    {
        super.loadInitialData();
    }
}
