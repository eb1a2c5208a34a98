/*
 * Extends the timecard-creation screen so that its callbacks run on a chosen thread and its views
 * are bound once the layout is set. Many overrides wrap the matching base method in a TaskRunner
 * background task that hands any Throwable to the default uncaught exception handler. The
 * UI-facing ones (setProgress, showMessage, showAction, updateUi, the push and token handlers and
 * onAuthResult) are posted through MainThreadExecutor instead. onCreate makes viewBinder current,
 * registers the activity and sets the layout; each setContentView override then notifies
 * viewBinder, and onViewReady looks up the views, wires the click handlers and calls init(). The
 * save handler builds an OSSNewTimecard from the selected worker, schedule, position, times, notes
 * and breaks, and submitTimecard enqueues the create call off the main thread.
 */
package com.telrolin.timecard.employer.activity;

import util.DateUtils2;

import app.di.MultiTypeHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import datetime.DateTimeOptionDialog;
import app.timecard.handlers.CreateTimecardTask;
import app.timecard.handlers.InTimeChangeListener;
import app.timecard.handlers.ItemSelectListener;
import app.timecard.handlers.OutTimeChangeListener;
import app.timecard.handlers.TimecardSelectListener;
import dialogs.ActivityNavigator;
import app.datetime.NumberPickerFragment;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSNewTimecard;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves both as the ViewFinder passed to viewBinder.notifyListeners and as the ViewReadyListener
 * registered in onCreate.
 */
public final class CreateTimecardActivity_ extends CreateTimecardActivity implements ViewFinder,
        ViewReadyListener {
    /**
     * Request code that openScanner passes to ActivityNavigator.navigate.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Binder owned by this instance; onCreate makes it MultiTypeHandler.currentBinder during the
     * base onCreate, and each setContentView override notifies it.
     */
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

    /**
     * Runs the base onBack on a TaskRunner background task instead of the caller's thread; the
     * other TaskRunner-based overrides below repeat this pattern, including the try/catch.
     */
    @Override
    public final void onBack() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.onBack();
                } catch (Throwable exception) {
                    // Passes the failure to the default uncaught exception handler with the
                    // current thread, so a Throwable from the deferred super call is reported the
                    // same way as any other uncaught error.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onClose() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.onClose();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Deferred like onBack; the final parameter is captured by the anonymous task and passed
     * unchanged.
     */
    @Override
    public final void onAuthResponse(final OSSAuthResponse auth) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.onAuthResponse(auth);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Posts a CreateTimecardRunnable to the main thread with user before auth; callSuperAuthResult
     * takes that order, and authResultNow restores the base order (response, user) when calling
     * super.onAuthResult.
     */
    @Override
    public final void onAuthResult(final OSSAuthResponse auth, final OSSUser user) {
        MainThreadExecutor.post(new CreateTimecardRunnable(this, user, auth));
    }

    /**
     * Both strings are captured and handed unchanged to the base onTwoStrings on the background
     * task.
     */
    @Override
    public final void onTwoStrings(final String status, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.onTwoStrings(status, message);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Deferred to a background task; callSuperRefresh and refreshNow give other code a path to the
     * base onRefresh that skips this deferral.
     */
    @Override
    public final void onRefresh() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.onRefresh();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * On a background task, shows progress through the overridden setProgress, stores the
     * createTimecard call in the call field, and then enqueues it with a CreateTimecardCallback
     * bound to this activity.
     */
    public final void submitTimecard(final OSSNewTimecard timecard) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                    // Goes through the override, so the base setProgress runs later on the main
                    // thread, not on this background task.
                    activity.setProgress(0, true);
                    (activity.call = activity.apiClient.getService().createTimecard(timecard))
                            .enqueue(new CreateTimecardCallback(activity));
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Posts the base setProgress to the main thread, so callers on any thread, such as
     * submitTimecard's task, can use it.
     */
    @Override
    public final void setProgress(final int progress, final boolean isVisible) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateTimecardActivity_.super.setProgress(progress, isVisible);
            }
        });
    }

    /**
     * Unlike setProgress, the base hideLoading is run on a background task rather than posted to
     * the main thread.
     */
    @Override
    public final void hideLoading() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.hideLoading();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void dismiss() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.dismiss();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Opens the next screen through ActivityNavigator with DEFAULT_CODE from a background task,
     * instead of deferring a base method.
     */
    @Override
    public final void openScanner() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ActivityNavigator.navigate(CreateTimecardActivity_.this, DEFAULT_CODE);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Posted to the main thread so a Snackbar message can be requested from any thread; the click
     * handlers below call it with rootLayout.
     */
    @Override
    public final void showMessage(final CoordinatorLayout layout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateTimecardActivity_.super.showMessage(layout, message);
            }
        });
    }

    @Override
    public final void showAction(final CoordinatorLayout layout, final String message, final Snackbar.Callback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateTimecardActivity_.super.showAction(layout, message, callback);
            }
        });
    }

    @Override
    public final void fetchRule(final String id) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    CreateTimecardActivity_.super.fetchRule(id);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Produce
    @Override
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateTimecardActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    /**
     * Unlike the other deferred calls, hands a CreateTimecardTask to TaskRunner; that task reaches
     * the base fetchSchedule through callSuperStringAction.
     */
    @Override
    public final void fetchSchedule(final String id) {
        TaskRunner.execute(new CreateTimecardTask(this, id));
    }

    /**
     * The ApiError is forwarded to the base handler on the main thread.
     */
    @Produce
    @Override
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateTimecardActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    /**
     * Binds each view field by id from the given finder, attaches click handlers only to the views
     * that were found, and calls init() last so that it sees the bound fields.
     */
    @Override
    public final void onViewReady(ViewFinder finder) {
        // Lookups are cast straight to their widget types; only the views that get listeners are
        // null-checked below.
        toolbar = (Toolbar) finder.findViewByIdInternal(R.id.toolbar);
        totalView = (OSSCustomFontTextView) finder.findViewByIdInternal(R.id.total);
        workerView = (TextView) finder.findViewByIdInternal(R.id.worker);
        workerNameView = (TextView) finder.findViewByIdInternal(R.id.worker_name);
        scheduleLabelView = (TextView) finder.findViewByIdInternal(R.id.schedule_des);
        scheduleNameView = (TextView) finder.findViewByIdInternal(R.id.schedule);
        positionLabelView = (TextView) finder.findViewByIdInternal(R.id.position_des);
        positionView = (TextView) finder.findViewByIdInternal(R.id.job_type);
        workerRow = (RelativeLayout) finder.findViewByIdInternal(R.id.worker_row);
        scheduleRow = (RelativeLayout) finder.findViewByIdInternal(R.id.schedule_row);
        positionRow = (RelativeLayout) finder.findViewByIdInternal(R.id.position_row);
        clockInLabel = (TextView) finder.findViewByIdInternal(R.id.in_label);
        startTimeView = (TextView) finder.findViewByIdInternal(R.id.tvStartTime);
        clockOutLabel = (TextView) finder.findViewByIdInternal(R.id.out_label);
        endTimeView = (TextView) finder.findViewByIdInternal(R.id.tvEndTime);
        breaksContainer = (LinearLayout) finder.findViewByIdInternal(R.id.notes_container);
        createButton = (Button) finder.findViewByIdInternal(R.id.btnSave);
        titleView = (OSSCustomFontTextView) finder.findViewByIdInternal(R.id.title);
        startRow = (RelativeLayout) finder.findViewByIdInternal(R.id.start_time_row);
        endRow = (RelativeLayout) finder.findViewByIdInternal(R.id.end_time_row);
        rootLayout = (CoordinatorLayout) finder.findViewByIdInternal(R.id.timecard_layout);
        notesRow = (RelativeLayout) finder.findViewByIdInternal(R.id.notes_row);
        notesLabel = (TextView) finder.findViewByIdInternal(R.id.notes_label);
        notesText = (TextView) finder.findViewByIdInternal(R.id.ossNotes);
        // The two divider lines are kept as plain View, with no cast.
        divider1 = finder.findViewByIdInternal(R.id.schedule_line);
        divider2 = finder.findViewByIdInternal(R.id.position_line);
        workerArrow = (ImageView) finder.findViewByIdInternal(R.id.arrow);
        scheduleArrow = (ImageView) finder.findViewByIdInternal(R.id.arrow_schedule);
        // The click only submits when isFormComplete() passes. A new OSSNewTimecard is built on each
        // valid tap and stored in newTimecard before it is submitted.
        if (createButton != null) {
            createButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                        // Position and schedule ids come from skillSetItems and schedules at the
                        // indexes tId and selectedScheduleIndex, which the position and schedule
                        // pickers below open at.
                        if (activity.isFormComplete()) {
                            (activity.newTimecard = new OSSNewTimecard()).position_id = activity.skillSetItems.get(activity.tId).id;
                            OSSNewTimecard timecard = activity.newTimecard;
                            timecard.worker_id = activity.selectedUser.id;
                            timecard.schedule_id = activity.schedules.get(activity.selectedScheduleIndex).id;
                            // Every timecard created here is sent with the literal status
                            // "completed".
                            activity.newTimecard.status = "completed";
                            // Notes are trimmed, so an empty or whitespace-only note leaves
                            // manager_notes unset instead of sending an empty string.
                            String notes = activity.notesText.getText().toString().trim();
                            if (!notes.isEmpty()) {
                                activity.newTimecard.manager_notes = notes;
                            }
                            // The recorded breaks in segments decide the layout; with none, a
                            // single segment spans startAt to endAt.
                            ArrayList<OSSSegment> breaks = activity.segments;
                            ArrayList<OSSSegment> segments;
                            if (breaks != null && breaks.size() > 0) {
                                // sorted entries, with a segment for every gap between them and around them
                                segments = new ArrayList<>();
                                // Sorts activity.segments in place, so the stored list stays
                                // reordered after submit. The sort must come before first and last
                                // are built, because they read index 0 and the end of the list.
                                Collections.sort(activity.segments, new CreateTimecardActivity.SegmentComparator());
                                // Example: breaks 12:00 to 12:30 and 10:00 to 10:15, after
                                // sorting, make the loop add 10:00 to 10:15, a gap from 10:15 to
                                // 12:00, then 12:00 to 12:30, with no gap after the final entry
                                // because next reaches the size.
                                int next;
                                for (int i = 0; i < activity.segments.size(); i = next) {
                                    segments.add(activity.segments.get(i));
                                    next = i + 1;
                                    if (next < activity.segments.size()) {
                                        segments.add(CreateTimecardActivity.createSegment(activity.segments.get(i).end_at,
                                                activity.segments.get(next).start_at));
                                    }
                                }
                                // For those breaks, first spans startAt to 10:00, the earliest
                                // start after sorting; with last appended the array holds five
                                // segments, and n breaks give 2n+1.
                                OSSSegment first = CreateTimecardActivity.createSegment(activity.startAt,
                                        activity.segments.get(0).start_at);
                                // The trailing segment starts at the end_at of the element
                                // FragmentTransactions.getFromEnd(1, ...) returns from the sorted list, and ends
                                // at endAt.
                                OSSSegment last = CreateTimecardActivity.createSegment(((OSSSegment) FragmentTransactions.getFromEnd(1,
                                        activity.segments)).end_at, activity.endAt);
                                // first is inserted at index 0 after the loop, which shifts every
                                // break and gap right by one and keeps the sorted order.
                                segments.add(0, first);
                                segments.add(last);
                            } else {
                                // Example: startAt 09:00 and endAt 17:00 with no breaks give one
                                // segment from 09:00 to 17:00.
                                OSSSegment segment = CreateTimecardActivity.createSegment(activity.startAt, activity.endAt);
                                segments = new ArrayList<>();
                                segments.add(segment);
                            }
                            // The list is copied into an array sized exactly to its count, because
                            // the segments field of OSSNewTimecard is an array.
                            activity.newTimecard.segments = segments.toArray(new OSSSegment[segments.size()]);
                            // Goes through the override, so the request is enqueued from a
                            // background task.
                            activity.submitTimecard(activity.newTimecard);
                        }
                    }
                }
            );
        }
        // Tapping the notes text opens showNoteDialog; at save time the notes are read back from
        // notesText.
        if (notesText != null) {
            notesText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_.this.showNoteDialog();
                    }
                }
            );
        }
        // Starts SearchWorkerActivity_ for a result with request code 1.
        if (workerRow != null) {
            workerRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                        int REQUEST_CODE = SearchWorkerActivity_.DEFAULT_FLAG;
                        new SearchWorkerActivity_.ActivityStarter(activity, SearchWorkerActivity_.class).startForResult(1);
                    }
                }
            );
        }
        // The schedule picker opens only when scheduleNames has entries, preselected at
        // selectedScheduleIndex; otherwise the TA.Card.InvalidWorkerNoSchedule message is shown on
        // rootLayout.
        if (scheduleRow != null) {
            scheduleRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                        String[] names = activity.scheduleNames;
                        if (names != null && names.length > 0) {
                            NumberPickerFragment picker = NumberPickerFragment.newInstance(names, LocaleManager.translate("Common.Schedule"), LocaleManager.translate("Common.Save"), activity.selectedScheduleIndex);
                            FragmentManager fm = activity.getSupportFragmentManager();
                            // A previous fragment tagged PICKER_DIALOG is removed in the same
                            // transaction that shows the new picker; the schedule and position
                            // pickers share that tag.
                            FragmentTransaction transaction = FragmentTransactions.beginTransaction(fm, fm);
                            Fragment existing = activity.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG");
                            if (existing != null) {
                                transaction.remove(existing);
                            }
                            // Adding the transaction to the back stack with no name lets Back pop
                            // the dialog.
                            transaction.addToBackStack(null);
                            // The listener is set before show, so a choice made in the dialog goes
                            // to a TimecardSelectListener for this activity.
                            picker.intListener = new TimecardSelectListener(activity);
                            picker.show(transaction, "PICKER_DIALOG");
                        } else {
                            activity.showMessage(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidWorkerNoSchedule"));
                        }
                        // updateSaveButton runs on every tap, whether or not a picker was shown.
                        activity.updateSaveButton();
                    }
                }
            );
        }
        // Same flow as the schedule row, using skillNames, the current tId, ItemSelectListener and
        // the TA.Card.InvalidNoPositionsForSchedule message.
        if (positionRow != null) {
            positionRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                        String[] names = activity.skillNames;
                        if (names != null && names.length > 0) {
                            NumberPickerFragment picker = NumberPickerFragment.newInstance(names, LocaleManager.translate("Common.Positions"), LocaleManager.translate("Common.Save"), activity.tId);
                            FragmentManager fm = activity.getSupportFragmentManager();
                            FragmentTransaction transaction = FragmentTransactions.beginTransaction(fm, fm);
                            Fragment existing = activity.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG");
                            if (existing != null) {
                                transaction.remove(existing);
                            }
                            transaction.addToBackStack(null);
                            picker.intListener = new ItemSelectListener(activity);
                            picker.show(transaction, "PICKER_DIALOG");
                        } else {
                            activity.showMessage(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidNoPositionsForSchedule"));
                        }
                        activity.updateSaveButton();
                    }
                }
            );
        }
        // Opens the clock-in picker at startAt; when startAt is empty it opens 30 minutes before
        // now, and endAt is reset to now.
        if (startRow != null) {
            startRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                        String date;
                        // Example: a tap at 14:00 with no start time opens the picker at 13:30 and
                        // sets endAt to 14:00, giving a default span of 30 minutes.
                        if (activity.startAt.isEmpty() || (date = activity.startAt) == null) {
                            date = DateUtils2.addMinutes(DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"), -30, "yyyy-MM-dd HH:mm:ss");
                            activity.endAt = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
                        }
                        // Both time rows share the DATE_TIME_OPTION_DIALOG tag, so an open picker
                        // of either kind is removed before the new one is shown.
                        DateTimeOptionDialog picker = DateTimeOptionDialog.newInstance(date, LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.ClockIn"));
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = FragmentTransactions.beginTransaction(fm, fm);
                        Fragment existing = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                        if (existing != null) {
                            transaction.remove(existing);
                        }
                        transaction.addToBackStack(null);
                        // The picked clock-in value goes to an InTimeChangeListener for this
                        // activity.
                        picker.stringListener = new InTimeChangeListener(activity);
                        picker.show(transaction, "DATE_TIME_OPTION_DIALOG");
                    }
                }
            );
        }
        // Example: a tap at 14:00 with no end time opens the picker at 14:00 and sets startAt to
        // 13:30.
        if (endRow != null) {
            endRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTimecardActivity_ activity = CreateTimecardActivity_.this;
                        String date;
                        // Mirror of the start row: with no end time, the picker opens at the
                        // current time, and startAt is overwritten with the shifted current time.
                        if (activity.endAt.isEmpty() || (date = activity.endAt) == null) {
                            date = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
                            activity.startAt = DateUtils2.addMinutes(DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"), -30, "yyyy-MM-dd HH:mm:ss");
                        }
                        DateTimeOptionDialog picker = DateTimeOptionDialog.newInstance(date, LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.ClockOut"));
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = FragmentTransactions.beginTransaction(fm, fm);
                        Fragment existing = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                        if (existing != null) {
                            transaction.remove(existing);
                        }
                        transaction.addToBackStack(null);
                        // The picked clock-out value goes to an OutTimeChangeListener for this
                        // activity.
                        picker.stringListener = new OutTimeChangeListener(activity);
                        picker.show(transaction, "DATE_TIME_OPTION_DIALOG");
                    }
                }
            );
        }
        // init runs only after every field is bound and every listener is attached.
        init();
    }

    /**
     * Reads the ossConnection extra before the base onCreate, so selectedUser is already set while
     * the base class is created; the layout is set only after the earlier binder is restored.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // this activity's binder is the current one while the superclass is created
        MultiTypeHandler oldBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        // Registers this activity as a listener while viewBinder is the current binder.
        MultiTypeHandler.registerListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ossConnection")) {
            this.selectedUser = (OSSSearchUser) extras.getSerializable("ossConnection");
        }
        super.onCreate(savedInstanceState);
        // Puts back the binder that was current before, so the static currentBinder has its
        // earlier value once the base onCreate returns.
        MultiTypeHandler.currentBinder = oldBinder;
        // Calls the override below, which notifies viewBinder after the layout is inflated.
        setContentView(R.layout.timecard_new_activity);
    }

    /**
     * Inflates the create-timecard menu first, then returns whatever the base method returns.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_timecard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each setContentView variant calls the base method first and only then notifies viewBinder,
     * so view lookups happen after the content exists.
     */
    @Override
    public final void setContentView(int resId) {
        super.setContentView(resId);
        this.viewBinder.notifyListeners(this);
    }

    /**
     * Keeps selectedUser in step with a replacement intent that carries an ossConnection extra;
     * without that extra, the previous selection stays.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ossConnection")) {
            this.selectedUser = (OSSSearchUser) extras.getSerializable("ossConnection");
        }
    }

    /**
     * The base updateUi is posted to the main thread.
     */
    @Override
    public final void updateUi() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateTimecardActivity_.super.updateUi();
            }
        });
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewBinder.notifyListeners(this);
    }

    /**
     * Same order as the other overloads: content first, then notification.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewBinder.notifyListeners(this);
    }

    /** The base fetchSchedule, for CreateTimecardTask, which cannot call super. */
    public static void callSuperStringAction(CreateTimecardActivity_ activity, String scheduleId) {
        activity.fetchScheduleNow(scheduleId);
    }

    /** The base login completion, for CreateTimecardRunnable, which cannot call super. */
    public static void callSuperAuthResult(CreateTimecardActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.authResultNow(response, user);
    }

    /** The base onRefresh, for ActivityActionRunnable (kind 19). */
    public static void callSuperRefresh(CreateTimecardActivity_ activity) {
        activity.refreshNow();
    }

    /**
     * Private bridges to super, called by the static helpers above because a static method cannot
     * use super.
     */
    private void fetchScheduleNow(String scheduleId) {
        super.fetchSchedule(scheduleId);
    }

    /**
     * The parameter order here matches the base onAuthResult (response, user).
     */
    private void authResultNow(OSSAuthResponse response, OSSUser user) {
        super.onAuthResult(response, user);
    }

    /**
     * Calls the base onRefresh directly, skipping the background deferral in the onRefresh
     * override.
     */
    private void refreshNow() {
        super.onRefresh();
    }
}
