/*
 * Lets a user clock a chosen worker in on one of that worker's schedules. init sets the labels, a
 * start time and an estimated finish four hours later. It then calls populateSchedules, which runs
 * again whenever a worker comes back from another screen; it keeps only the worker's schedules
 * that belong to the session's sites, picks one into scheduleIndex and starts loading its skills.
 * clockIn posts the JSON body, and ClockInCallback sends failures to handleClockInError, where a
 * compliance breach opens a warnings dialog that resends the same body marked confirmed.
 */
package com.telrolin.schedule.activity;

import util.DateUtils2;

import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.drawable.Drawable;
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

import app.dialogs.BaseDialogFragment;
import app.dialogs.WarningsDialogFragment;
import app.schedule.SkillSetLoadCallback;
import app.schedule.TimecardNameComparator;

import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import employers.EmployerList;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@EActivity
public class ClockInWorkerActivity extends BaseActivity {
    @Extra
    public OSSSearchUser worker;
    @ViewById
    public ImageView scheduleArrow;
    @ViewById
    public TextView scheduleName;
    @ViewById
    public TextView workerName;
    @ViewById
    public TextView workerLabel;
    @ViewById
    public TextView scheduleLabel;
    @ViewById
    public TextView positionLabel;
    @ViewById
    public TextView positionName;
    @ViewById
    public ImageView positionArrow;
    @ViewById
    public Toolbar toolbar;
    @ViewById
    public OSSCustomFontTextView clockInTitle;
    @ViewById
    public CoordinatorLayout coordinatorLayout;
    @ViewById
    public Button clockInButton;
    @ViewById
    public View dividerTop;
    @ViewById
    public View dividerBottom;
    @ViewById
    public TextView startTimeLabel;
    @ViewById
    public TextView startTimeValue;
    @ViewById
    public TextView finishTimeLabel;
    @ViewById
    public TextView finishTimeValue;
    @ViewById
    public OSSCustomFontTextView durationText;
    /**
     * Both dates are strings in the yyyy-MM-dd HH:mm:ss pattern, and an empty string keeps the
     * clock-in button disabled.
     */
    public String clockInDate;
    public String finishDate;
    public Date currentDate;
    /**
     * Filtered and sorted by populateSchedules; scheduleIndex and scheduleNames both index into
     * this same order.
     */
    public ArrayList<Timecard.Schedule> schedules;
    @ViewById
    public RelativeLayout scheduleLayout;
    @ViewById
    public RelativeLayout positionLayout;
    public final ApiClient2 apiService;
    public ArrayList<OSSSkillSetItem> skillSetItems;
    public String[] scheduleNames;
    public String[] positionNames;
    @ViewById
    public RelativeLayout workerLayout;
    @ViewById
    public RelativeLayout startTimeLayout;
    @ViewById
    public RelativeLayout finishTimeLayout;
    /**
     * -1 means no schedule is chosen, which keeps the clock-in button disabled.
     */
    public int scheduleIndex;
    public int retryCount;

    public ClockInWorkerActivity() {
        this.clockInDate = "";
        this.finishDate = "";
        this.scheduleIndex = -1;
        this.apiService = new ApiClient2();
        this.retryCount = 0;
    }

    /**
     * Progress is reset before the request starts. The query object is handed to the callback so
     * that a failed request can be resent, either unchanged or with a confirmation flag.
     */
    public void clockIn(JsonObject query) {
        updateProgress(0, true);
        (currentCall = apiService.getApi().createTimecard(query)).enqueue(new ClockInCallback(this, query));
    }

    public void handleClockInError(ApiError apiError, JsonObject query) {
        // An offline failure is recognised by its untranslated message key. It only shows the
        // translated offline snackbar and returns before response is read.
        if (((Throwable)apiError).getMessage().equals("Errors.Network.Offline.Message")) {
            final CoordinatorLayout coordinatorLayout = this.coordinatorLayout;
            this.showSnackbar(coordinatorLayout, LocaleManager.translate("Errors.Network.Offline.Message"));
            return;
        }
        try {
            // Only a 400 whose parsed body carries errors.shift_compliance_breached opens the
            // warnings dialog. A 400 with any other body, or any other status such as 500, shows
            // the translated error message instead.
            if (apiError.response.code() == 400) {
                final ComplianceRuleError complianceRuleError = apiError.parseBody(ComplianceRuleError.class);
                if (complianceRuleError != null && complianceRuleError.error.equals("errors.shift_compliance_breached")) {
                    this.showComplianceWarning(complianceRuleError, query);
                }
                else {
                    this.showSnackbar(this.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                }
            }
            else {
                this.showSnackbar(this.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            }
        }
        catch (IOException ex) {
            // A body that cannot be parsed is logged, and the translated message is shown.
            ex.printStackTrace();
            this.showSnackbar(this.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
        }
    }

    public final void updateClockInButtonState() {
        // Enabled only when a worker is set, a schedule is chosen and both dates are non-empty.
        // For example, a worker whose schedules match no site gets scheduleIndex -1, so the button
        // stays disabled.
        if (this.worker != null && this.scheduleIndex != -1 && !this.clockInDate.isEmpty() && !this.finishDate.isEmpty()) {
            this.clockInButton.setEnabled(true);
        }
        else {
            this.clockInButton.setEnabled(false);
        }
    }

    public void loadSchedule(final String s) {
        // Shows progress at 0 before requesting the skills for schedule id s; SkillSetLoadCallback
        // receives the result.
        this.updateProgress(0, true);
        this.apiService.getApi().listSkills(s).enqueue(new SkillSetLoadCallback(this));
    }

    /**
     * The same visibility as the dividers.
     */
    public final void showScheduleFields() {
        this.scheduleLayout.setVisibility(View.VISIBLE);
        this.positionLayout.setVisibility(View.VISIBLE);
        this.dividerTop.setVisibility(View.VISIBLE);
        this.dividerBottom.setVisibility(View.VISIBLE);
    }

    public final void populateSchedules() {
        // With no worker nothing changes, so the labels set in init stay as they are.
        if (this.worker != null) {
            this.workerName.setText((CharSequence) this.worker.name);
            // The sites of every employer in the session menu are gathered into one list first; an
            // employer whose sites is null is skipped.
            final List<EmployerList.CurrentSite> sites = new ArrayList<EmployerList.CurrentSite>();
            this.schedules = new ArrayList<Timecard.Schedule>();
            for (final EmployerList employerList : SessionManager.getInstance().menuItems) {
                if (employerList.sites != null) {
                    final Iterator<EmployerList.CurrentSite> iterator2 = employerList.sites.iterator();
                    while (iterator2.hasNext()) {
                        sites.add(iterator2.next());
                    }
                }
            }
            // Keep only the worker's schedules that match one of the current sites
            if (this.worker.schedules != null) {
                for (final Timecard.Schedule schedule : this.worker.schedules) {
                    final Iterator<EmployerList.CurrentSite> iterator4 = sites.iterator();
                    while (iterator4.hasNext()) {
                        // The break adds each schedule at most once, even when several sites share
                        // its id.
                        if (schedule.id.equals(iterator4.next().id)) {
                            this.schedules.add(schedule);
                            break;
                        }
                    }
                }
            }
            final String[] scheduleNames = null;
            if (this.schedules != null) {
                // The names array is filled in sorted order, so scheduleNames[i] is the name of
                // schedules.get(i).
                Collections.sort(this.schedules, new TimecardNameComparator());
                this.scheduleNames = new String[this.schedules.size()];
                final Iterator<Timecard.Schedule> iterator5 = this.schedules.iterator();
                int n = 0;
                while (iterator5.hasNext()) {
                    this.scheduleNames[n] = iterator5.next().name;
                    ++n;
                }
            }
            else {
                this.scheduleNames = scheduleNames;
            }
            if (this.scheduleNames != null) {
                // The arrow only shows when there are at least two names to choose from.
                if (this.scheduleNames.length < 2) {
                    this.scheduleArrow.setVisibility(View.INVISIBLE);
                }
                else {
                    this.scheduleArrow.setVisibility(View.VISIBLE);
                }
            }
            if (this.schedules != null && this.schedules.size() > 0) {
                // Prefer the schedule of the currently selected site, else the first one
                Timecard.Schedule schedule2 = null;
                final Iterator<Timecard.Schedule> iterator6 = this.schedules.iterator();
                // n2 counts the position of each schedule visited, so after a match it holds that
                // schedule's index in the sorted list. For example, sorted [A, B, C] with the
                // selected item's id equal to B's gives 1.
                int n2 = -1;
                while (iterator6.hasNext()) {
                    final Timecard.Schedule schedule3 = iterator6.next();
                    ++n2;
                    if (SessionManager.getInstance().selectedMenuItem.id.equals(schedule3.id)) {
                        schedule2 = schedule3;
                        break;
                    }
                }
                // No schedule matches the selected menu item, so the first one in sorted order is
                // taken.
                if (schedule2 == null) {
                    this.scheduleName.setText((CharSequence) this.schedules.get(0).name);
                    this.loadSchedule(this.schedules.get(0).id);
                    this.scheduleIndex = 0;
                }
                else {
                    this.scheduleName.setText((CharSequence) schedule2.name);
                    this.loadSchedule(schedule2.id);
                    this.scheduleIndex = n2;
                }
                // A single schedule cannot be changed, so its row does not react to clicks.
                if (this.schedules.size() == 1) {
                    this.scheduleLayout.setClickable(false);
                }
                else {
                    this.scheduleLayout.setClickable(true);
                }
            }
            else {
                // With no matching schedule the fields show None, both arrows are hidden and
                // scheduleIndex goes back to -1, so the button state is recomputed here.
                this.showScheduleFields();
                this.scheduleName.setText((CharSequence)LocaleManager.translate("Common.None"));
                this.scheduleArrow.setVisibility(View.INVISIBLE);
                this.positionName.setText((CharSequence)LocaleManager.translate("Common.None"));
                this.positionArrow.setVisibility(View.INVISIBLE);
                this.scheduleIndex = -1;
                this.updateClockInButtonState();
            }
        }
    }

    public final void updateDurationText() {
        String translation;
        try {
            // Both strings are parsed with the same pattern they are stored in. Right after init
            // the span is the four hours between the start and the estimated finish.
            final long duration = DateUtils2.durationBetween(this.clockInDate, this.finishDate, "yyyy-MM-dd HH:mm:ss");
            translation = LocaleManager.translate("Common.Total.Duration") + " " + DateUtils2.formatDuration(duration);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            translation = "";
        }
        this.durationText.setText((CharSequence)translation);
    }

    public final void showComplianceWarning(final ComplianceRuleError complianceRuleError, final JsonObject payload) {
        final WarningsDialogFragment instance = WarningsDialogFragment.newInstance(complianceRuleError.warnings);
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // A dialog already shown under the same tag is removed in the same transaction, so this
        // method never stacks a second warnings dialog on top.
        final Fragment existing = this.getSupportFragmentManager().findFragmentByTag("WARNING_DIALOG");
        if (existing != null) {
            transaction.remove(existing);
        }
        transaction.addToBackStack((String)null);
        // Resend the clock-in with the compliance warnings confirmed
        instance.clickListener = new BaseDialogFragment.ViewClickListener() {
            @Override
            public final void onClick(final View view) {
                // The same payload object is changed in place, so the resent request, and any
                // error it gets, carries confirmed=true.
                payload.addProperty("confirmed", Boolean.TRUE);
                ClockInWorkerActivity.this.clockIn(payload);
            }
        };
        instance.show(transaction, "WARNING_DIALOG");
    }

    @AfterViews
    public final void init() {
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        final Drawable navigationIcon = this.toolbar.getNavigationIcon();
        // The colour int -1 is 0xFFFFFFFF, which is opaque white. SRC_IN applies it only where the
        // icon is drawn, so the icon keeps its shape.
        navigationIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(-1, BlendModeCompat.SRC_IN));
        final String translation = LocaleManager.translate("Schedule.ClockInWorker");
        this.clockInTitle.setText((CharSequence)translation);
        this.workerLabel.setText((CharSequence)LocaleManager.translate("Common.Worker"));
        this.scheduleLabel.setText((CharSequence)LocaleManager.translate("Common.Schedule"));
        this.positionLabel.setText((CharSequence)LocaleManager.translate("TA.Card.Position"));
        this.workerName.setText((CharSequence)LocaleManager.translate("Common.None"));
        this.scheduleName.setText((CharSequence)LocaleManager.translate("Common.None"));
        this.positionName.setText((CharSequence)LocaleManager.translate("Common.None"));
        this.clockInButton.setText((CharSequence)LocaleManager.translate("TA.Clock.ClockIn"));
        this.startTimeValue.setText((CharSequence)LocaleManager.translate("TA.Card.SelectTime"));
        this.finishTimeValue.setText((CharSequence)LocaleManager.translate("TA.Card.SelectTime"));
        this.startTimeLabel.setText((CharSequence)LocaleManager.translate("Common.StartTime"));
        this.finishTimeLabel.setText((CharSequence)LocaleManager.translate("Common.Est.FinishTime"));
        final String format = "yyyy-MM-dd HH:mm:ss";
        // currentDate is built by formatting with the shared pattern and parsing the result back.
        // clockInDate is then read with that same pattern by convertFormat and durationBetween.
        this.currentDate = DateUtils2.toDate(DateUtils2.format(format));
        this.clockInDate = DateUtils2.formatDate(this.currentDate);
        this.startTimeValue.setText((CharSequence)DateUtils2.convertFormat(this.clockInDate, format, "dd MMM, h:mm a"));
        // The estimated finish defaults to four hours after the start; for example, a 09:00 start
        // gives 13:00.
        this.finishDate = DateUtils2.addHours(4, DateUtils2.formatDate(this.currentDate));
        this.finishTimeValue.setText((CharSequence)DateUtils2.convertFormat(this.finishDate, format, "dd MMM, h:mm a"));
        // Runs after both dates are set, so the button check inside populateSchedules sees them
        // filled.
        this.populateSchedules();
        this.updateDurationText();
    }

    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // -1 is Activity.RESULT_OK. The request code is not checked, so any successful result is
        // read as a picked worker and the schedules are rebuilt for it.
        if (n2 == -1) {
            this.worker = (OSSSearchUser) intent.getSerializableExtra("CONNECTION_DETAILS");
            this.populateSchedules();
        }
    }

    public void loadData() {
        populateSchedules();
    }

    public void loadInitialData() {
        populateSchedules();
    }

    /**
     * position and selected are ignored; any change only re-evaluates the button.
     */
    public void onSelectionChanged(int position, boolean selected) {
        updateClockInButtonState();
    }

    public void onLoadStart() {
        setLoadingProgress(0, true);
    }

    public void onLoadComplete() {
        setLoadingProgress(100, false);
    }
}
