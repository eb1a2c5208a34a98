/*
 * Drives the worker-availability create/edit screen on top of CreateEditAvailabilityActivity. It
 * reads the availability and worker from the intent extras, inflates the layout, and in
 * onViewReady binds the views, wires the buttons and fills the texts for either a new request or
 * an edit. Network, auth and save callbacks are wrapped in TaskRunner background tasks. UI and
 * event callbacks are posted through MainThreadExecutor. onCreate must install viewInjector as the
 * current binder before super.onCreate. Each setContentView overload then notifies viewInjector
 * with this activity as the ViewFinder. Inherited fields such as availability, worker,
 * selectedDaysTimes, selectedIds, startDate and endDate are the state shared by the listeners.
 */
package com.telrolin.activity.availability.activity.employer;

import util.DateUtils2;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.availability.AvailabilityHelper;
import app.availability.AvailabilityHelper.Weekday;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.datepicker.DatePickerDialogFragment;
import app.di.MultiTypeHandler;
import app.dialogs.ListPickerDialog;
import app.runnables.DelayedRunnable;
import app.signin.ApiCallbackAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.AddNoteActivity_;
import com.telrolin.activity.availability.activity.DayTimeSelectionActivity_;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import dialogs.ActivityNavigator;
import androidx.core.content.ContextCompat;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class CreateEditWorkerAvailabilityActivity_ extends CreateEditAvailabilityActivity implements ViewFinder, ViewReadyListener, DelayedRunnable.Target {

    /**
     * viewInjector is made the current MultiTypeHandler binder while the base onCreate runs, and
     * it is notified after every setContentView overload; the constructor argument 13 is passed
     * through unchanged.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    /**
     * Passed to ActivityNavigator.navigate by openNextScreen; no other code in this class reads
     * it.
     */
    public static final int INITIAL_STATE = 0;

    /**
     * Runs the base refresh inside a TaskRunner background task. Any Throwable is caught inside
     * execute and handed to the default uncaught exception handler, so the failure is reported
     * like an uncaught crash instead of escaping the task.
     */
    @Override
    public final void onDataRefresh() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onDataRefresh();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Uses the same background-task wrapping as onDataRefresh, with the base session refresh.
     */
    @Override
    public final void onSessionRefresh() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onSessionRefresh();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * response is final so the anonymous task can still pass it to the base method after this
     * method has returned.
     */
    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onAuthSuccess(response);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Posts a CreateEditWorkerAvailabilityInitRunnable instead of calling super directly. Its
     * arguments (this, user, response) match initWorkerAvailability, which reaches
     * super.onUserAuthenticated through superOnUserAuthenticated, because a static method cannot
     * call super itself.
     */
    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        MainThreadExecutor.post(new CreateEditWorkerAvailabilityInitRunnable(this, user, response));
    }

    /**
     * title and msg are captured for the background task, which forwards them unchanged to the
     * base handler.
     */
    @Override
    public final void onErrorMessage(final String title, final String msg) {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onErrorMessage(title, msg);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onNetworkError() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onNetworkError();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Unlike the data callbacks, this one is posted through MainThreadExecutor and has no
     * try/catch, so a throwable from the base call is not routed to the uncaught handler here.
     */
    @Override
    public final void onSelectionChanged(final int value, final boolean isCheck) {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run() {
                CreateEditWorkerAvailabilityActivity_.super.onSelectionChanged(value, isCheck);
            }

        });
    }

    /**
     * Uses the same background-task wrapping as the other data callbacks.
     */
    @Override
    public final void onRetryRequested() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onRetryRequested();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onRefreshComplete() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.onRefreshComplete();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Unlike its neighbours, this does not call super. It navigates through ActivityNavigator with
     * INITIAL_STATE from inside the background task.
     */
    @Override
    public final void openNextScreen() {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_ activity = CreateEditWorkerAvailabilityActivity_.this;
                    ActivityNavigator.navigate(activity, INITIAL_STATE);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Posted rather than run in place, so callers on any path, such as the start-date listener
     * below, go through MainThreadExecutor.
     */
    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String msg) {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run() {
                CreateEditWorkerAvailabilityActivity_.super.showSnackbar(layout, msg);
            }

        });
    }

    /**
     * Same posting as showSnackbar; listener is handed to the base unchanged.
     */
    @Override
    public final void showSnackbarWithAction(final CoordinatorLayout layout, final String msg, final Snackbar.Callback listener) {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run() {
                CreateEditWorkerAvailabilityActivity_.super.showSnackbarWithAction(layout, msg, listener);
            }

        });
    }

    /**
     * The JSON payload is captured and sent to the base create call inside a background task;
     * failures go to the default uncaught handler.
     */
    @Override
    public final void createAvailability(final JsonObject payload) {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.createAvailability(payload);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Mirrors createAvailability for the edit path; the save listener picks between the two flows
     * by whether availability is null.
     */
    @Override
    public final void updateAvailability(final JsonObject payload) {
        TaskRunner.runInBackground(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    CreateEditWorkerAvailabilityActivity_.super.updateAvailability(payload);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * This event-bus handler is not final, unlike most overrides here. It posts the base handling
     * through MainThreadExecutor instead of running it on the delivering call.
     */
    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run() {
                CreateEditWorkerAvailabilityActivity_.super.getPushNotificationMessage(pushMessage);
            }

        });
    }

    /**
     * Same posting pattern as getPushNotificationMessage, applied to the base token-error
     * handling.
     */
    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run() {
                CreateEditWorkerAvailabilityActivity_.super.handleInvalidAccessToken(error);
            }

        });
    }

    /**
     * Binds the base view fields by resource id, installs listeners only on the buttons that were
     * found, then styles the toolbar and fills the texts. toolbar, summaryText, the text views and
     * saveButton are dereferenced without null checks after the listener block, so the layout must
     * contain them.
     */
    @Override
    public final void onViewReady(final ViewFinder viewFinder) {
        this.toolbar = (Toolbar) viewFinder.findViewById2(2131363338);
        this.summaryText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363318);
        this.rootLayout = (CoordinatorLayout) viewFinder.findViewById2(2131362159);
        this.repeatText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363449);
        this.daysTimesText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363381);
        this.startText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363455);
        this.endText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363418);
        this.usersText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363456);
        this.templatesText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363428);
        this.headerText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363452);
        this.footerText = (OSSCustomFontTextView) viewFinder.findViewById2(2131363390);
        this.saveButton = (Button) viewFinder.findViewById2(2131362015);
        // These four buttons are kept only as locals; each gets a listener only when the lookup
        // returned a view.
        View daysTimesButton = viewFinder.findViewById2(2131362219);
        View repeatButton = viewFinder.findViewById2(2131362954);
        View startButton = viewFinder.findViewById2(2131363175);
        View endButton = viewFinder.findViewById2(2131362332);
        if (daysTimesButton != null) {
            daysTimesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateEditWorkerAvailabilityActivity_ activity = CreateEditWorkerAvailabilityActivity_.this;
                    // Collect the currently selected templates of all weekdays
                    ArrayList<Template> allTemplates = new ArrayList<>();
                    // A null map adds nothing, and so do weekdays with no or empty lists. For
                    // example, if one weekday holds two templates and another holds one, three
                    // templates are sent, ordered by Weekday.values().
                    if (activity.selectedDaysTimes != null) {
                        for (Weekday weekday : Weekday.values()) {
                            ArrayList<Template> dayTemplates = activity.selectedDaysTimes.get(weekday);
                            if (dayTemplates != null && dayTemplates.size() > 0) {
                                allTemplates.addAll(dayTemplates);
                            }
                        }
                    }
                    Intent intent = new Intent(activity, DayTimeSelectionActivity_.class);
                    intent.putExtra("templates", allTemplates);
                    // Request code 100 marks the result coming back from the day/time selection
                    // screen.
                    activity.startActivityForResult(intent, 100, null);
                }

            });
        }
        if (repeatButton != null) {
            repeatButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateEditWorkerAvailabilityActivity_ activity = CreateEditWorkerAvailabilityActivity_.this;
                    // options is the selectedIds list itself, which holds the two repeat labels
                    // added further down in onViewReady.
                    ArrayList<String> options = activity.selectedIds;
                    ListPickerDialog dialog = new ListPickerDialog();
                    Bundle bundle = new Bundle();
                    // The dialog is always opened with index 0 as the current value, whatever
                    // repeatMode holds.
                    bundle.putInt("CURRENT_VALUE", 0);
                    bundle.putSerializable("LIST_VALUE", options);
                    dialog.setArguments(bundle);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    // A dialog still showing under the same tag is removed in the same
                    // transaction, so repeated taps do not stack copies.
                    Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("RECURRING_SELECTION_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    // The selection callback goes through ApiCallbackAdapter with this activity
                    // and the code 15.
                    dialog.selectionListener = new ApiCallbackAdapter(activity, 15);
                    dialog.show(transaction, "RECURRING_SELECTION_DIALOG");
                }

            });
        }
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateEditWorkerAvailabilityActivity_ activity = CreateEditWorkerAvailabilityActivity_.this;
                    Availability current = activity.availability;
                    // An availability that has already started cannot get a new start date
                    if (current != null && DateUtils2.isPast(current.start)) {
                        // Shows the message through this class's posted showSnackbar instead of
                        // opening the picker.
                        activity.showSnackbar(activity.rootLayout, LocaleManager.translate("M.Avail.CannotEdit.StartDate.Msg"));
                    } else {
                        // The picker starts on the stored yyyy-MM-dd startDate, or on the current
                        // date when startDate is null or empty; the second argument is always a
                        // new current Date.
                        String selectedStart = activity.startDate;
                        DatePickerDialogFragment dialog = DatePickerDialogFragment.forStartDate(
                                selectedStart != null && !selectedStart.isEmpty() ? DateUtils2.parseDate(activity.startDate, "yyyy-MM-dd") : new Date(),
                                new Date());
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                        // Both date pickers share the DATE_TIME_OPTION_DIALOG tag, so opening one
                        // removes a still-attached instance of either.
                        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                        if (previous != null) {
                            transaction.remove(previous);
                        }
                        transaction.addToBackStack(null);
                        // StartDateChangedListener receives the activity and gets the picked start
                        // date.
                        dialog.dateChangedListener = new StartDateChangedListener(activity);
                        dialog.show(transaction, "DATE_TIME_OPTION_DIALOG");
                    }
                }

            });
        }
        if (endButton != null) {
            endButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateEditWorkerAvailabilityActivity_ activity = CreateEditWorkerAvailabilityActivity_.this;
                    Date today = new Date();
                    String selectedEnd = activity.endDate;
                    // fallbackDate is used only when endDate cannot be parsed. A null endDate (a
                    // new request, or an edit with no end) gives the picker null. An empty string
                    // gives it today. Any other value is parsed as yyyy-MM-dd.
                    Date fallbackDate = selectedEnd == null ? null : today;
                    DatePickerDialogFragment dialog = DatePickerDialogFragment.forEndDate(
                            selectedEnd != null && !selectedEnd.isEmpty() ? DateUtils2.parseDate(activity.endDate, "yyyy-MM-dd") : fallbackDate,
                            new Date());
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    // EndDateChangedListener is the end-date counterpart of the start listener.
                    dialog.dateChangedListener = new EndDateChangedListener(activity);
                    dialog.show(transaction, "DATE_TIME_OPTION_DIALOG");
                }

            });
        }
        // saveButton is a field, so it is checked here like the local buttons; the listener
        // chooses request or edit by whether availability is null.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateEditAvailabilityActivity activity = CreateEditWorkerAvailabilityActivity_.this;
                    // A null availability means a new request. Both flows read worker.first_name
                    // without a guard, so worker must have come from the ossUser extra.
                    if (activity.availability == null) {
                        AddNoteActivity_.IntentBuilder builder = AddNoteActivity_.intent(activity);
                        builder.title("M.Avail.Confirm.Title.RequestAvail");
                        builder.subtitle(LocaleManager.translateWithParams("M.Avail.Confirm.SubTitle.RequestAvail.NeedsApproval",
                                new String[]{"name"}, new String[]{activity.worker.first_name}));
                        String message = activity.message;
                        builder.intent.putExtra("message", message);
                        // Request code 300 identifies the new-request confirmation result. The
                        // edit branch uses 200, and the current message is prefilled in both.
                        builder.startForResult(300);
                    } else {
                        AddNoteActivity_.IntentBuilder builder = AddNoteActivity_.intent(activity);
                        builder.title("M.Avail.Confirm.Title.EditAvail");
                        builder.subtitle(LocaleManager.translateWithParams("M.Avail.Confirm.SubTitle.EditAvail.NeedsApproval",
                                new String[]{"name"}, new String[]{activity.worker.first_name}));
                        String message = activity.message;
                        builder.intent.putExtra("message", message);
                        builder.startForResult(200);
                    }
                }

            });
        }
        // The action bar must be set before getSupportActionBar is used. Home-as-up is enabled
        // before the navigation icon is read and tinted, so that the icon is present.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
        summaryText.setTextColor(ContextCompat.getColor(this, 2131100439));
        setStatusBarColor(2131100537);
        setupViews();
        startText.setText(LocaleManager.translate("M.Avail.Repeats"));
        usersText.setText(LocaleManager.translate("M.Avail.Create.Starts"));
        headerText.setText(LocaleManager.translate("M.Avail.Create.Ends"));
        repeatText.setText(LocaleManager.translateWithParams("M.Avail.WorkerAvailOn", new String[]{"name"}, new String[]{worker.first_name}));
        // These two labels must stay in this order, because the edit branch maps repeat 1 to index
        // 0 and repeat 2 to index 1.
        selectedIds.add(LocaleManager.translate("M.Avail.EveryWeek"));
        selectedIds.add(LocaleManager.translate("M.Avail.EveryTwoWeeks"));
        saveButton.setText(LocaleManager.translate("M.Avail.Action.SendRequest"));
        // A new request starts with the long-form start text, a null endDate shown as indefinite,
        // and the every-week label.
        if (availability == null) {
            String title = LocaleManager.translate("M.Avail.Create.RequestAvailability.Title");
            summaryText.setText(title);
            daysTimesText.setText(LocaleManager.translate("M.Avail.SelectDaysAndTime"));
            endText.setText(LocaleManager.translate("M.Avail.EveryWeek"));
            startDate = DateUtils2.format("yyyy-MM-dd");
            templatesText.setText(DateUtils2.format("EEE, dd MMM, yyyy"));
            endDate = null;
            footerText.setText(LocaleManager.translate("M.Avail.Indefinitely"));
        } else {
            String title = LocaleManager.translate("M.Avail.Edit.Title");
            summaryText.setText(title);
            ArrayList<Template> templates = availability.templates;
            // The map is created only when absent, so templates already in it are kept and the
            // loaded ones are appended per weekday.
            if (selectedDaysTimes == null) {
                selectedDaysTimes = new HashMap<Weekday, ArrayList<Template>>();
            }
            if (templates != null) {
                for (Template t : templates) {
                    // The weekday's list is fetched or created, then put back under the same key.
                    // For example, two templates with the same day_of_week end up in one list.
                    ArrayList<Template> aTemplates = selectedDaysTimes.get(Weekday.fromNumber(t.day_of_week));
                    if (aTemplates == null) {
                        aTemplates = new ArrayList<Template>();
                    }
                    // An end of 23:59 is shown as midnight
                    if (t.end_at.equals("23:59")) {
                        // This changes the Template object inside availability.templates itself,
                        // so anything else holding that availability sees 00:00 too.
                        t.end_at = "00:00";
                    }
                    aTemplates.add(t);
                    selectedDaysTimes.put(Weekday.fromNumber(t.day_of_week), aTemplates);
                }
                if (selectedDaysTimes != null) {
                    // The text is built from the whole map, including any templates that were in
                    // it before this loop.
                    String displayText = AvailabilityHelper.formatAvailability(selectedDaysTimes);
                    daysTimesText.setText(displayText);
                }
            }
            // A repeat value other than 1 or 2 leaves repeatMode and endText as they were.
            if (availability.repeat == 1) {
                repeatMode = 1;
                endText.setText(selectedIds.get(0));
            } else if (availability.repeat == 2) {
                repeatMode = 2;
                endText.setText(selectedIds.get(1));
            }
            // startDate keeps only the yyyy-MM-dd part, the format the start date picker parses.
            startDate = DateUtils2.reformatDate(availability.start, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            templatesText.setText(DateUtils2.reformatDate(availability.start, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            if (availability.end != null) {
                endDate = DateUtils2.reformatDate(availability.end, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                footerText.setText(DateUtils2.reformatDate(availability.end, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            } else {
                // A null end is stored as a null endDate, so the end picker later opens with a
                // null date.
                endDate = null;
                footerText.setText(LocaleManager.translate("M.Avail.Indefinitely"));
            }
            // Called only in the edit branch; a new request leaves the save button as setupViews
            // and the base left it.
            updateSaveButtonVisibility();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Make this activity's notifier current while the base class is created
        MultiTypeHandler previousNotifier = MultiTypeHandler.currentBinder;
        // The base onCreate runs with viewInjector as the current binder, and this activity is
        // registered as a listener beforehand.
        MultiTypeHandler.currentBinder = viewInjector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so the base already sees availability and worker.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // The previous binder is restored right after base creation, so the swap lasts only for
        // the super.onCreate call.
        MultiTypeHandler.currentBinder = previousNotifier;
        // Inflating after the restore calls this class's setContentView override, which notifies
        // viewInjector.
        setContentView(R.layout.activity_create_edit_worker_availability);
    }

    /**
     * Only keys that are present overwrite the fields. A bundle without "availability" leaves the
     * earlier value in place, and null extras change nothing.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("availability")) {
                this.availability = (Availability) extras.getSerializable("availability");
            }
            if (extras.containsKey("ossUser")) {
                this.worker = (OSSUser) extras.getSerializable("ossUser");
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // super inflates first, so viewInjector's listeners are notified only once the views
        // exist.
        super.setContentView(layoutResID);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the layout-id overload: inflate first, then notify.
        super.setContentView(view, params);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // New extras are read into the fields, but views are not rebound here.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /** Step 15 of DelayedRunnable: the base's onStartLoad. */
    @Override
    public void runDelayed(int type) {
        // The type argument is ignored. This calls the base onStartLoad, not this class's
        // override, which would only post another DelayedRunnable.
        super.onStartLoad();
    }

    /**
     * This static entry point gives outside callers a route to the base onUserAuthenticated.
     */
    public static void initWorkerAvailability(CreateEditWorkerAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserAuthenticated(response, user);
    }

    /**
     * Exists only because the static method above cannot call super on the activity.
     */
    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    @Override
    public final void onStartLoad() {
        // The deferred load is posted as a DelayedRunnable with this activity as its target and
        // the code 15, the step whose runDelayed calls the base onStartLoad.
        MainThreadExecutor.post(new DelayedRunnable(this, 15));
    }

    @Override
    public void setContentView(View contentView) {
        // Same inflate-then-notify order as the other two setContentView overrides.
        super.setContentView(contentView);
        viewInjector.notifyListeners(this);
    }

}
