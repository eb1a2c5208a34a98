/*
 * Drives the labor and sales report settings screen by overriding LaborSalesActivity callbacks so
 * that each superclass call is queued rather than run in place. TaskRunner wrappers report any
 * Throwable to the default uncaught exception handler, while the MainThreadExecutor posts have no
 * catch. onCreate registers the activity with MultiTypeHandler, each setContentView overload then
 * notifies lifecycleHelper, and onViewReady binds the views and attaches the click handlers. The
 * location and schedule rows open NumberPickerDialog pickers over the session's locations and the
 * selected location's sites. The apply button writes the chosen flags and ids to preferenceStore
 * under storageKey and then finishes with RESULT_OK.
 */
package com.telrolin.reports.activity;

import app.dialogs.NumberPickerDialog;
import app.reports.LaborSalesActivity;

import delayed.ActionRunnable;
import dialogs.ActivityNavigator;
import injector.ConfirmListener;
import listeners.LocationSelectionListener;
import employers.EmployerList;
import network.ApiRequestCallback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.List;

/**
 * Settings screen for the labor and sales report: four metric toggles, a location and a schedule.
 * Almost every override hands the superclass call to TaskRunner or MainThreadExecutor instead of
 * running it directly.
 */
public final class ReportDataSettingsActivity_ extends LaborSalesActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener, ActionRunnable.Target {
    public static final int initialPage = 0;
    /**
     * Each activity instance has its own helper. onCreate installs it as
     * MultiTypeHandler.currentBinder, and every setContentView overload calls its notifyListeners
     * with this activity.
     */
    public final app.di.MultiTypeHandler lifecycleHelper = new app.di.MultiTypeHandler(13);

    /**
     * ReportDataSettingsAuthRunnable calls this static entry because a separate class cannot make
     * a super call on the activity. It goes through the private callSuperOnUserAuthenticated and
     * swaps the arguments so the response comes first.
     */
    public static void invokeSuperOnUserAuthenticated(ReportDataSettingsActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
        activity.callSuperOnUserAuthenticated(authResponse, user);
    }

    public static void fetchSchedules(com.telrolin.reports.activity.ReportDataSettingsActivity_ reportDataSettingsActivity, String str) {
        // applyState here only posts the state change to MainThreadExecutor, so it can run after
        // the request below has been enqueued.
        reportDataSettingsActivity.applyState(0, true);
        // The getSchedules call is kept in the inherited call field and then enqueued with an
        // ApiRequestCallback that receives this activity and the same location id str.
        reportDataSettingsActivity.call = reportDataSettingsActivity.restClient.getService().getSchedules(str);
        reportDataSettingsActivity.call.enqueue(new ApiRequestCallback(2, reportDataSettingsActivity, str));
    }

    @Override
    public final void refreshData() {
        // The super call runs inside BackgroundTask.a(). A Throwable is handed to the default
        // uncaught exception handler with the current thread instead of escaping the task. Every
        // TaskRunner wrapper below follows this pattern.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.refreshData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void reloadSettings() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.reloadSettings();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse injectable) {
        // The parameter is final so the deferred task calls the superclass with the same response
        // object it was given.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.onAuthResponse(injectable);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse injectable, final OSSUser user) {
        // This is posted as a ReportDataSettingsAuthRunnable instead of an anonymous class. Its
        // run() reaches super.onUserAuthenticated through invokeSuperOnUserAuthenticated, with no
        // catch around it.
        threading.MainThreadExecutor.post(new ReportDataSettingsAuthRunnable(this, user, injectable));
    }

    @Override
    public final void onStatusUpdate(final String str, final String str2) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.onStatusUpdate(str, str2);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void refreshContent() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.refreshContent();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void applyState(final int i, final boolean z) {
        // Unlike the TaskRunner wrappers, this Runnable has no catch. An exception from the superclass
        // applyState propagates out of run().
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReportDataSettingsActivity_.super.applyState(i, z);
            }
        });
    }

    @Override
    public final void onSyncStarted() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.onSyncStarted();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onSyncFinished() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.super.onSyncFinished();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void openDialog() {
        // Unlike the other wrappers, this task does not call the superclass openDialog. It opens
        // ActivityNavigator with this activity and 0.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ActivityNavigator.open(ReportDataSettingsActivity_.this, 0);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String str) {
        // As with applyState, there is no catch here, so a failure in the superclass showSnackbar
        // propagates out of run().
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReportDataSettingsActivity_.super.showSnackbar(coordinatorLayout, str);
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // This event handler defers the superclass call to MainThreadExecutor without a catch.
        // handleInvalidAccessToken below works the same way.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReportDataSettingsActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ReportDataSettingsActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(app.binding.ViewFinder views) {
        // Each view is looked up by id through views.l and cast; the unqualified targets are
        // inherited fields. Each listener below is attached only when its view lookup returned
        // non-null, so a layout without that row leaves it without a handler.
        toolbar = (Toolbar) views.l(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) views.l(R.id.container);
        titleText = (OSSCustomFontTextView) views.l(R.id.titleText);
        this.locationRow = (RelativeLayout) views.l(R.id.locationRow);
        this.scheduleRow = (RelativeLayout) views.l(R.id.scheduleRow);
        locationLabel = (OSSCustomFontTextView) views.l(R.id.lblLocation);
        salesLabel = (OSSCustomFontTextView) views.l(R.id.lblSales);
        laborLabel = (OSSCustomFontTextView) views.l(R.id.lblLabor);
        scheduleLabel = (OSSCustomFontTextView) views.l(R.id.lblSchedule);
        locationName = (OSSCustomFontTextView) views.l(R.id.lblLocationName);
        departmentName = (OSSCustomFontTextView) views.l(R.id.lblDepartmentName);
        grossSalesLabel = (OSSCustomFontTextView) views.l(R.id.lblGrossSales);
        netSalesLabel = (OSSCustomFontTextView) views.l(R.id.lblNetSales);
        actualLaborLabel = (OSSCustomFontTextView) views.l(R.id.lblActualLabor);
        scheduledLaborLabel = (OSSCustomFontTextView) views.l(R.id.lblScheduledLabor);
        applyButton = (Button) views.l(R.id.btnApply);
        filterButton = (ImageButton) views.l(R.id.btnFilter);
        actualLaborIcon = (ImageView) views.l(R.id.imgActualLabor);
        scheduledLaborIcon = (ImageView) views.l(R.id.imgScheduledLabor);
        netSalesIcon = (ImageView) views.l(R.id.imgNetSales);
        grossSalesIcon = (ImageView) views.l(R.id.imgGrossSales);
        netSalesOption = (RelativeLayout) views.l(R.id.report_reportdata_net_option);
        grossSalesOption = (RelativeLayout) views.l(R.id.report_reportdata_gross_option);
        actualLaborOption = (RelativeLayout) views.l(R.id.report_reportdata_actual_option);
        scheduledLaborOption = (RelativeLayout) views.l(R.id.report_reportdata_scheduled_option);
        if (filterButton != null) {
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportDataSettingsActivity_ activity = ReportDataSettingsActivity_.this;
                    // Nothing is written to preferenceStore on this path; only the apply button
                    // persists choices.
                    activity.setResult(RESULT_CANCELED);
                    activity.onBackPressed();
                }
            });
        }
        if (locationRow != null) {
            locationRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportDataSettingsActivity_ activity = ReportDataSettingsActivity_.this;
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // Any dialog already shown under LOCATION_DIALOG is removed in the same
                    // transaction that shows the new one, so repeated taps replace the picker
                    // rather than stack it. addToBackStack lets a back press undo the transaction.
                    Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("LOCATION_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    // The choices come from SessionManager's menuItems. With a null or empty list,
                    // no picker is shown.
                    List<EmployerList> locations = SessionManager.getInstance().menuItems;
                    if (locations != null && locations.size() > 0) {
                        String[] names = new String[locations.size()];
                        int selectedIndex = 0;
                        int index = 0;
                        // Names keep the list order. selectedIndex ends at the last location whose
                        // id equals locationId, or stays 0 when nothing matches or locationId is
                        // null.
                        for (EmployerList location : locations) {
                            String locationId = activity.locationId;
                            if (locationId != null && locationId.equals(location.id)) {
                                selectedIndex = index;
                            }
                            names[index] = location.name;
                            index++;
                        }
                        // the picker expects a one-based selection
                        selectedIndex++;
                        // Example: with three locations and locationId matching the third,
                        // selectedIndex is 2, then 3 after the increment. With no match, the
                        // picker starts at 1, the first location.
                        NumberPickerDialog dialog = NumberPickerDialog.newInstance(2131558576, selectedIndex, names, "Common.Location", false);
                        // The listener receives both the displayed names and the locations list,
                        // in the same order.
                        dialog.listener = new LocationSelectionListener(activity, names, locations);
                        dialog.show(transaction, "LOCATION_DIALOG");
                    }
                }
            });
        }
        if (scheduleRow != null) {
            scheduleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportDataSettingsActivity_ activity = ReportDataSettingsActivity_.this;
                    EmployerList location = activity.selectedLocation;
                    // Nothing happens until a location has been selected and that location has at
                    // least one site.
                    if (location != null) {
                        List<EmployerList.CurrentSite> schedules = location.sites;
                        if (schedules != null && schedules.size() != 0) {
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("SCHEDULE_DIALOG");
                            if (previous != null) {
                                transaction.remove(previous);
                            }
                            transaction.addToBackStack(null);
                            // first entry is reserved for "all departments"
                            String[] names = new String[activity.selectedLocation.sites.size() + 1];
                            int selectedIndex = 0;
                            int index = 0;
                            // Sites fill names[1..n], each shifted by one for the reserved slot. A
                            // matching scheduleId sets selectedIndex to that shifted position, and
                            // the last match wins.
                            for (EmployerList.CurrentSite schedule : activity.selectedLocation.sites) {
                                String scheduleId = activity.scheduleId;
                                if (scheduleId != null && scheduleId.equals(schedule.id)) {
                                    selectedIndex = index + 1;
                                }
                                index++;
                                names[index] = schedule.name;
                            }
                            // Slot 0 is filled after the loop, which only writes from index 1
                            // because index is incremented before each store.
                            names[0] = LocaleManager.translate("Common.AllDepartments");
                            // Example: with sites A and B and scheduleId equal to B's id, names is
                            // [all departments, A, B] and selectedIndex is 2, then 3 here. With no
                            // match or a null scheduleId, the picker starts at 1, the
                            // all-departments entry.
                            selectedIndex++;
                            NumberPickerDialog dialog = NumberPickerDialog.newInstance(2131558576, selectedIndex, names, "Common.Schedule", false);
                            // Unlike the location picker, only the names are passed to this
                            // listener, not the sites list.
                            dialog.listener = new ConfirmListener(4, activity, names);
                            dialog.show(transaction, "SCHEDULE_DIALOG");
                        }
                    }
                }
            });
        }
        if (applyButton != null) {
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportDataSettingsActivity_ activity = ReportDataSettingsActivity_.this;
                    // All four metric flags are written on every apply, whether they changed or
                    // not. Each is read from reportOptions and stored under storageKey with its
                    // own key.
                    activity.preferenceStore.putMapEntry((Boolean) activity.reportOptions.get("GROSS_SALES"), activity.storageKey, "GROSS_SALES");
                    activity.preferenceStore.putMapEntry((Boolean) activity.reportOptions.get("NET_SALES"), activity.storageKey, "NET_SALES");
                    activity.preferenceStore.putMapEntry((Boolean) activity.reportOptions.get("ACTUAL_LABOR"), activity.storageKey, "ACTUAL_LABOR");
                    activity.preferenceStore.putMapEntry((Boolean) activity.reportOptions.get("SCHEDULED_LABOR"), activity.storageKey, "SCHEDULED_LABOR");
                    String locationId = activity.locationId;
                    // Only a non-null location that differs from the stored LOCATION_ID is saved.
                    // Saving it also starts loadSchedules for the new id and clears SCHEDULE_ID in
                    // reportOptions.
                    if (locationId != null && !locationId.equals(activity.reportOptions.get("LOCATION_ID"))) {
                        activity.reportOptions.put("LOCATION_ID", activity.locationId);
                        activity.preferenceStore.putMapEntry((String) activity.reportOptions.get("LOCATION_ID"), activity.storageKey, "LOCATION_ID");
                        activity.loadSchedules(activity.locationId);
                        activity.reportOptions.put("SCHEDULE_ID", null);
                    }
                    // This check runs after the location step, so a non-null scheduleId overrides
                    // that clear. For example, changing location while scheduleId holds an id
                    // stores that id, while a null scheduleId stores null.
                    String scheduleId = activity.scheduleId;
                    if (scheduleId == null) {
                        activity.reportOptions.put("SCHEDULE_ID", null);
                    } else if (!scheduleId.equals(activity.reportOptions.get("SCHEDULE_ID"))) {
                        activity.reportOptions.put("SCHEDULE_ID", activity.scheduleId);
                    }
                    // SCHEDULE_ID is persisted on every apply, even when null, before the screen
                    // finishes with RESULT_OK.
                    activity.preferenceStore.putMapEntry(activity.reportOptions.get("SCHEDULE_ID"), activity.storageKey, "SCHEDULE_ID");
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Runs fetchSchedules inside a TaskRunner task with the same Throwable handling as the
     * overrides. The apply handler calls it when the location changes.
     */
    public final void loadSchedules(final String str) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    ReportDataSettingsActivity_.fetchSchedules(ReportDataSettingsActivity_.this, str);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The static MultiTypeHandler.currentBinder points at this activity's helper only while
        // registerListener and super.onCreate run. Afterwards it is restored to the value it had before.
        app.di.MultiTypeHandler previousNotifier = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = this.lifecycleHelper;
        // registerListener receives this activity, which implements ViewFinder and
        // ViewReadyListener, while lifecycleHelper is the current binder.
        app.di.MultiTypeHandler.registerListener(this);
        super.onCreate(bundle);
        app.di.MultiTypeHandler.currentBinder = previousNotifier;
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // notifyListeners is called after super.setContentView, so the new content is already set. All three
        // overloads keep this order.
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void refreshOnResume() {
        // Posts an ActionRunnable built from this activity and 23 to MainThreadExecutor instead of
        // calling the superclass refreshOnResume.
        threading.MainThreadExecutor.post(new ActionRunnable(this, 23));
    }

    /**
     * This private bridge holds the only super.onUserAuthenticated call, because Java allows that
     * super call only from code inside this class.
     */
    private void callSuperOnUserAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        super.onUserAuthenticated(authResponse, user);
    }
}
