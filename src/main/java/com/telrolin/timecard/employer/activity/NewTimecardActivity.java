/*
 * Runs the employer screen for creating a new timecard: pick a worker, one of the worker's
 * schedules, clock-in and clock-out times, optional breaks and a manager note. The worker comes
 * back through onActivityResult, and loadUserSchedules then keeps only the schedules whose ids
 * match a site in the session's employer list, selects the first one, loads its skills and looks
 * up its break type. Clock times are kept as "yyyy-MM-dd HH:mm:ss" strings in startAt and endAt,
 * and updateTimeLabels keeps clock-in before clock-out. Break rows are matched to entries of
 * segments by their position in viewIds. Break dialogs report through listener classes that can
 * use isValidBreak and updateBreakRow, and the create button is enabled only while isFormComplete
 * holds.
 */
package com.telrolin.timecard.employer.activity;

import util.DateUtils2;

import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.camera.util.FragmentTransactions;
import app.datetime.NumberPickerFragment;
import app.dialogs.BaseDialogFragment;
import app.dialogs.NoteDialogFragment;
import app.timecard.handlers.BreakAddListener;
import app.timecard.handlers.BreakDeleteClickListener;
import app.timecard.handlers.BreakEditListener;
import app.timecard.handlers.BreakTypeSelectListener;
import app.timecard.handlers.ScheduleNameComparator;
import app.timecard.handlers.SkillsLoadCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.rules.OSSRule;
import com.telrolin.rest.model.rules.RulesSchedule;
import com.telrolin.rest.model.rules.SchedulesRuleList;
import com.telrolin.rest.model.timecard.OSSNewTimecard;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import network.ApiCallback;
import options.OptionItem;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import com.telrolin.R;
import employers.EmployerList;
import constants.BreakTypeConstants;
import duration.DurationFormatter;
import breaks.BreakDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import retrofit2.Response;

public class NewTimecardActivity extends BaseActivity implements OptionsAdapter.OnItemClickListener {

    /**
     * Holds the toolbar context menu options. The list is built on the first menu tap and then
     * updated in place on later taps, so it lasts across openings.
     */
    public final ArrayList<OptionItem> dialogItems = new ArrayList<>();
    /**
     * Fields are public so the static helpers below, which take the activity as a parameter, can
     * read and write them.
     */
    public OSSCustomFontTextView totalView;
    public OSSSearchUser selectedUser;
    public TextView workerNameView, scheduleNameView, positionView;
    public TextView workerView, scheduleLabelView, positionLabelView;
    public TextView startTimeView, endTimeView;
    public TextView clockInLabel, clockOutLabel, notesLabel;
    public TextView notesText;
    public RelativeLayout workerRow, scheduleRow, positionRow;
    public RelativeLayout startRow, endRow, notesRow;
    public ImageView workerArrow, scheduleArrow;
    public Toolbar toolbar;
    public Button createButton;
    public View divider1, divider2;
    /**
     * A selectedScheduleIndex of -1 means no schedule is chosen, which isFormComplete treats as an
     * incomplete form.
     */
    public int selectedScheduleIndex = -1, uId = -1;
    /**
     * startAt and endAt stay empty until a time is picked. pendingStartAt and pendingEndAt receive
     * the full date-time form of the break last checked by isValidBreak.
     */
    public String startAt = "", endAt = "", pendingStartAt = "", pendingEndAt = "";
    public ArrayList<Timecard.Schedule> schedules;
    public String[] scheduleNames;

    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * The value "no_break" keeps the add-break option out of the menu. It is replaced from cached
     * session rules or from a fetched rule.
     */
    public String breakType = "no_break";
    public OSSRule rule;

    public LinearLayout breaksContainer;
    public CoordinatorLayout rootLayout;
    public OSSCustomFontTextView titleView;
    /**
     * Ids of the break row views. Position i in this list identifies segments.get(i) through
     * findSegmentIndex, so both lists must stay in the same order.
     */
    public final ArrayList<Integer> viewIds = new ArrayList<>();
    public ArrayList<OSSSkillSetItem> skillSetItems;
    public ArrayList<OSSSegment> segments;
    public String[] skillNames;
    public OSSNewTimecard newTimecard;

    public int tId = 0;

    /**
     * Closes the open option menu by its tag before acting. The action strings matched here must
     * equal the ones used when dialogItems is built in onOptionsItemSelected.
     */
    @Override
    public final void onItemClick2(OptionItem item) {
        Fragment menuFrag = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (menuFrag != null) {
            ((DialogFragment) menuFrag).dismissAllowingStateLoss();
        }
        switch (item.action) {
            case "add a note": {
                showNoteDialog();
                break;
            }
            case "add a break": {
                // validate selection
                if (!startAt.isEmpty() && !endAt.isEmpty()) {
                    // Empty start and end strings open the break dialog blank, and
                    // BreakAddListener receives the chosen pair.
                    BreakDialog dialog = BreakDialog.newInstance("", "", LocaleManager.translate("Common.Save"),
                            LocaleManager.translate("TA.Card.BreakStart"),
                            LocaleManager.translate("TA.Card.BreakEnd"), true);
                    FragmentManager fm = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
                    // An earlier dialog with the same tag is removed in the same transaction so
                    // only one instance exists, and the back-stack entry lets Back close it; the
                    // other dialogs here follow the same pattern.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("BREAK_OPTION_DIALOG");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    BreakAddListener pairListener = new BreakAddListener(this);
                    dialog.pairListener = pairListener;
                    // Skips showing when this dialog is already visible.
                    if (dialog.dialog == null || !dialog.dialog.isShowing()) {
                        dialog.show(ft, "BREAK_OPTION_DIALOG");
                    }
                } else {
                    showMessage(rootLayout, LocaleManager.translate("TA.Card.InvalidBreakSelection"));
                }
                break;
            }
        }
    }

    // edit an existing break
    public final View.OnClickListener breakOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View clickedRow) {
            // The row's view id resolves to a segment index through viewIds, and the dialog is
            // prefilled with that segment's stored start and end.
            int vId = clickedRow.getId();
            int findSegment = findSegmentIndex(vId);
            BreakDialog dialog = BreakDialog.newInstance(segments.get(findSegment).start_at,
                    segments.get(findSegment).end_at, LocaleManager.translate("Common.Save"),
                    LocaleManager.translate("TA.Card.BreakStart"), LocaleManager.translate("TA.Card.BreakEnd"), false);
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
            Fragment prev = getSupportFragmentManager().findFragmentByTag("BREAK_OPTION_DIALOG");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // The edit and delete listeners both get the segment index and the row, so either one
            // can update segments and the row's views.
            dialog.pairListener = new BreakEditListener(findSegment, clickedRow, NewTimecardActivity.this);
            dialog.confirmListener = new BreakDeleteClickListener(findSegment, clickedRow, NewTimecardActivity.this);
            dialog.show(ft, "BREAK_OPTION_DIALOG");
        }
    };

    // returns true when the break lies outside the shift or overlaps another break
    public static boolean isValidBreak(NewTimecardActivity activity,
                                       String newStart, String newEnd, int segmentIndex) {
        // newStart and newEnd arrive as time-of-day strings in "h:mm a" with no date. The method
        // attaches a date taken from the shift and, as a side effect, stores the results in
        // pendingStartAt and pendingEndAt for the caller.
        Date shiftStart = DateUtils2.parse(activity.startAt, "yyyy-MM-dd HH:mm:ss");
        Date shiftEnd = DateUtils2.parse(activity.endAt, "yyyy-MM-dd HH:mm:ss");
        String scheduledDateValue = DateUtils2.reformat(activity.startAt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String lastSegmentdateValue = DateUtils2.reformat(activity.endAt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        // When clock-in and clock-out fall on the same day, both break times take the clock-in
        // date.
        boolean shiftSameday = DateUtils2.isSameDay(shiftStart, shiftEnd);
        if (shiftSameday) {
            StringBuilder bStart = FragmentTransactions.startBuilder(scheduledDateValue, " ");
            String transformedNewStart = bStart.append(DateUtils2.reformat(newStart, "h:mm a",
                    "HH:mm:ss")).toString();
            StringBuilder bEnd = FragmentTransactions.startBuilder(scheduledDateValue, " ");
            String transformedNewEnd = bEnd.append(DateUtils2.reformat(newEnd, "h:mm a",
                    "HH:mm:ss")).toString();
            // A break must start strictly after clock-in and end no later than clock-out, so a
            // break that starts exactly at clock-in is rejected.
            Date startBreakDate = DateUtils2.parse(transformedNewStart, "yyyy-MM-dd HH:mm:ss");
            Date endBreakDate = DateUtils2.parse(transformedNewEnd, "yyyy-MM-dd HH:mm:ss");
            // The pending fields are written before the range check, so they hold the last checked
            // values even when the break is rejected.
            activity.pendingStartAt = transformedNewStart;
            activity.pendingEndAt = transformedNewEnd;
            //if attempt to add break out of schedule range
            if (startBreakDate.after(shiftStart) && (endBreakDate.before(shiftEnd)
                    || endBreakDate.equals(shiftEnd))) {
                // if shift has break
                if (activity.segments != null && activity.segments.size() > 0) {
                    // The copy lets the break being edited (segmentIndex) be left out without
                    // touching activity.segments. A value of -1 means a new break, which is
                    // checked against every existing one.
                    ArrayList<OSSSegment> breaks = new ArrayList<>(activity.segments);
                    if (segmentIndex != -1) {
                        breaks.remove(segmentIndex);
                    }
                    // overlaps another break
                    for (OSSSegment segment : breaks) {
                        Date segmentStart = DateUtils2.parse(segment.start_at, "yyyy-MM-dd HH:mm:ss");
                        // Two ranges overlap when each starts no later than the other ends, and
                        // touching ends count. Example: a new 12:00–12:30 break against an
                        // existing 12:30–13:00 break gives 12:00 not after 13:00 and 12:30 not
                        // after 12:30, so it is rejected.
                        if (!startBreakDate.after(DateUtils2.parse(segment.end_at, "yyyy-MM-dd HH:mm:ss"))
                                && !segmentStart.after(endBreakDate)) {
                            return true;
                        }
                    }
                    // In range and clear of every other break, so it is accepted.
                    return false;
                }
            } else {
                return true;
            }
        } else {
            //schedule spans next day
            try {
                //build split break
                int hStart = timeToHhmm(newStart);
                // Times become HHMM integers so they can be compared, with limit set to
                // clock-out's time of day. Example: for a 22:00 to 06:00 shift, limit is 600. A
                // break at 11:30 PM gives 2330, above the limit, so it falls on the first day. A
                // break at 1:00 AM gives 100, below the limit, so it falls on the second day. A
                // break from 11:30 PM to 12:30 AM gives 2330 and 30, so it crosses midnight.
                int hEnd = timeToHhmm(newEnd);
                int limit = timeToHhmm(DateUtils2
                        .reformat(activity.endAt, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                String transformedNewStart;
                String transformedNewEnd;
                // if break is on the first day
                if (hStart > limit && hEnd > limit) {
                    transformedNewStart = scheduledDateValue + " " +
                            DateUtils2.reformat(newStart, "h:mm a", "HH:mm:ss");
                    transformedNewEnd = scheduledDateValue + " " +
                            DateUtils2.reformat(newEnd, "h:mm a", "HH:mm:ss");
                    // if break is after midnight
                } else if (hStart < limit && hEnd < limit) {
                    transformedNewStart = lastSegmentdateValue + " " +
                            DateUtils2.reformat(newStart, "h:mm a", "HH:mm:ss");
                    transformedNewEnd = lastSegmentdateValue + " " +
                            DateUtils2.reformat(newEnd, "h:mm a", "HH:mm:ss");
                    // if break includes midnight
                } else if (hStart > limit && hEnd < limit) {
                    transformedNewStart = scheduledDateValue + " " +
                            DateUtils2.reformat(newStart, "h:mm a", "HH:mm:ss");
                    transformedNewEnd = lastSegmentdateValue + " " +
                            DateUtils2.reformat(newEnd, "h:mm a", "HH:mm:ss");
                } else {
                    // Any other mix is rejected, for example a break from 5:00 AM (500) to 7:00 AM
                    // (700) against a limit of 600, or any time equal to the limit.
                    return true;
                }
                // The pending fields are set only after a date has been chosen for both ends.
                activity.pendingStartAt = transformedNewStart;
                activity.pendingEndAt = transformedNewEnd;
                Date startBreakDate = DateUtils2.parse(transformedNewStart, "yyyy-MM-dd HH:mm:ss");
                Date endBreakDate = DateUtils2.parse(transformedNewEnd, "yyyy-MM-dd HH:mm:ss");
                //if attempt to add break out of schedule range
                if (startBreakDate.after(shiftStart) && (endBreakDate.before(shiftEnd)
                        || endBreakDate.equals(shiftEnd))) {
                    // if shift has break
                    if (activity.segments != null && activity.segments.size() > 0) {
                        // Leaves out the edited break, as in the same-day branch.
                        ArrayList<OSSSegment> breaks = new ArrayList<>(activity.segments);
                        if (segmentIndex != -1) {
                            breaks.remove(segmentIndex);
                        }
                        // overlaps another break
                        for (OSSSegment segment : breaks) {
                            Date segmentStart = DateUtils2.parse(segment.start_at, "yyyy-MM-dd HH:mm:ss");
                            if (!startBreakDate.after(DateUtils2.parse(segment.end_at, "yyyy-MM-dd HH:mm:ss"))
                                    && !segmentStart.after(endBreakDate)) {
                                return true;
                            }
                        }
                        return false;
                    }
                } else {
                    return true;
                }
                // Inside the shift with no existing breaks, so it is accepted.
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for a same-day break inside the shift when no breaks exist yet, and after an
        // exception in the overnight branch; both give false.
        return false;
    }

    /**
     * Shows progress at 0 and then requests the skill list for the schedule. The response goes to
     * SkillsLoadCallback, which is handed this activity.
     */
    public void fetchSchedule(String s_id) {
        updateState(0, true);
        apiClient.getApi().listSkills(s_id).enqueue(new SkillsLoadCallback(this));
    }

    /**
     * The request is kept in the inherited call field. Both outcomes set progress to 100. Only a
     * success replaces breakType with the rule's break_type, so after a failure the previous break
     * type stays in force.
     */
    public void fetchRule(String s_id) {
        updateState(0, true);
        call = apiClient.getApi().getScheduleRule(s_id);
        call.enqueue(new ApiCallback<OSSRule>() {
            @Override
            public void onFailure(ApiError error) {
                updateState(100, true);
            }

            @Override
            public void onSuccess(Response<OSSRule> response) {
                updateState(100, true);
                rule = response.body();
                breakType = rule.rule.break_type;
            }
        });
    }

    /**
     * Turns an "h:mm a" time into 24-hour HHMM form so times of day compare as numbers. Example:
     * "2:45 PM" gives 14*100+45 = 1445, and "12:05 AM" gives 5.
     */
    public static int timeToHhmm(String timeString) {
        Date date = DateUtils2.parse(timeString, "h:mm a");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) * 100 +
                cal.get(Calendar.MINUTE);
    }

    /**
     * Builds a "work" segment over the whole span with local and UTC times. paid_mins is the
     * result of minutesBetween cast to int.
     */
    public static OSSSegment createWorkSegment(String startAt, String endAt) {
        OSSSegment workSegment = new OSSSegment();
        workSegment.start_at = startAt;
        workSegment.end_at = endAt;
        workSegment.start_at_utc = DateUtils2.toUtc(startAt);
        workSegment.end_at_utc = DateUtils2.toUtc(endAt);
        workSegment.type = "work";
        long workDurationMilli = DateUtils2.minutesBetween(startAt, endAt, "yyyy-MM-dd HH:mm:ss");
        workSegment.paid_mins = (int) workDurationMilli;
        return workSegment;
    }

    /**
     * Searches the session's cached schedule rules for the id. Every match overwrites breakType,
     * since the loop does not stop early, so the last match wins. With no match, or with a null or
     * empty cache, the rule is fetched asynchronously, and breakType keeps its old value until the
     * response arrives.
     */
    public final void loadScheduleBreakType(String scheduleId) {
        SchedulesRuleList sR = SessionManager.getInstance().schedulesRules;
        boolean found = false;
        if (sR != null && sR.rules.size() > 0) {
            ArrayList<RulesSchedule> rSchedules = new ArrayList<>(sR.rules);
            for (RulesSchedule s : rSchedules) {
                if (s.schedule.id.equals(scheduleId)) {
                    breakType = s.break_type;
                    found = true;
                }
            }
        }
        if (!found) {
            fetchRule(scheduleId);
        }
    }

    /**
     * Does nothing without a selected worker. Site ids from every employer in the session menu act
     * as a filter on the worker's schedules.
     */
    public final void loadUserSchedules() {
        if (selectedUser != null) {
            workerNameView.setText(selectedUser.name);
            ArrayList<EmployerList.CurrentSite> currentSites = new ArrayList<>();
            //get schedules
            schedules = new ArrayList<>();
            List<EmployerList> menuItems = SessionManager.getInstance().menuItems;
            for (EmployerList e : menuItems) {
                if (e.sites != null) {
                    for (EmployerList.CurrentSite s : e.sites) {
                        currentSites.add(s);
                    }
                }
            }
            if (selectedUser.schedules != null) {
                // Each worker schedule is added at most once, because the inner loop stops at the
                // first matching site.
                for (Timecard.Schedule s : selectedUser.schedules) {
                    for (EmployerList.CurrentSite c : currentSites) {
                        if (s.id.equals(c.id)) {
                            schedules.add(s);
                            break;
                        }
                    }
                }
            }
            if (schedules != null) {
                // Sorting comes before the names array is filled, so scheduleNames[i] always names
                // schedules.get(i) and both can share selectedScheduleIndex.
                Collections.sort(schedules, new ScheduleNameComparator());
                scheduleNames = new String[schedules.size()];
                int i = 0;
                Iterator<Timecard.Schedule> iterator = schedules.iterator();
                while (iterator.hasNext()) {
                    Timecard.Schedule s = iterator.next();
                    scheduleNames[i] = s.name;
                    i++;
                }
            }
            if (scheduleNames != null) {
                // No schedules forces "no_break". With one schedule the chooser arrow is hidden,
                // and with more it is shown.
                if (scheduleNames.length == 0) {
                    breakType = "no_break";
                } else if (scheduleNames.length == 1) {
                    scheduleArrow.setVisibility(View.INVISIBLE);
                } else {
                    scheduleArrow.setVisibility(View.VISIBLE);
                }
            }
            // Load first schedule
            if (schedules != null && schedules.size() > 0) {
                // The first sorted schedule is selected, which starts the skill load and the
                // break-type lookup and sets the index to 0. The row stays clickable only when
                // there is a choice to make.
                ArrayList<Timecard.Schedule> _schedules = new ArrayList<>(schedules);
                Timecard.Schedule first = _schedules.get(0);
                scheduleNameView.setText(first.name);
                fetchSchedule(_schedules.get(0).id);
                loadScheduleBreakType(first.id);
                selectedScheduleIndex = 0;

                if (_schedules.size() == 1) {
                    scheduleRow.setClickable(false);
                } else {
                    scheduleRow.setClickable(true);
                }
            } else {
                // With no usable schedule, the index of -1 keeps the create button disabled, and
                // the schedule and position rows are shown reading "None".
                selectedScheduleIndex = -1;
                updateSaveButton();
                setBreakRowsVisible(true);
                scheduleNameView.setText(LocaleManager.translate("Common.None"));
                workerArrow.setVisibility(View.INVISIBLE);
                positionView.setText(LocaleManager.translate("Common.None"));
                scheduleArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The current note, trimmed, prefills the dialog, and the title reads Add or Edit depending on
     * whether a note already exists.
     */
    public final void showNoteDialog() {
        String notes = notesText.getText().toString().trim();
        NoteDialogFragment dialog;
        if ((notes.isEmpty() || notes == null)) {
            dialog = NoteDialogFragment.newInstance(notes, LocaleManager.translate("Common.Save"),
                    LocaleManager.translate("TA.Card.AddNote"));
        } else {
            dialog = NoteDialogFragment.newInstance(notes, LocaleManager.translate("Common.Save")
                    , LocaleManager.translate("TA.Card.EditNote"));
        }
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
        Fragment prev = getSupportFragmentManager().findFragmentByTag("ADD_NOTE_OPTION_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // The result is written back to notesText, which onOptionsItemSelected later reads to
        // label the note option.
        dialog.textListener = new BaseDialogFragment.StringActionListener() {
            @Override
            public void onAction(String result) {
                // An empty result clears the note and hides the notes row.
                if (result.isEmpty()) {
                    notesText.setText("");
                    notesRow.setVisibility(View.GONE);
                } else {
                    notesRow.setVisibility(View.VISIBLE);
                    notesText.setText(result);
                }
            }
        };
        dialog.show(ft, "ADD_NOTE_OPTION_DIALOG");
    }

    /**
     * Mirrors isFormComplete onto the create button. It runs after the worker, schedule or either
     * time changes.
     */
    public final void updateSaveButton() {
        if (isFormComplete()) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
    }

    /**
     * Uses the bound views directly, so they must be set before this runs. The navigation icon is
     * tinted white with an SRC_IN color filter, every label is filled from LocaleManager, and the
     * time rows start in normal weight until a time is chosen.
     */
    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        android.graphics.ColorFilter whiteFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(android.graphics.Color.WHITE, BlendModeCompat.SRC_IN);
        navigationIcon.setColorFilter(whiteFilter);
        String title = LocaleManager.translate("TA.Card.NewTimecard");
        titleView.setText(title);
        workerView.setText(LocaleManager.translate("Common.Worker"));
        scheduleLabelView.setText(LocaleManager.translate("Common.Schedule"));
        positionLabelView.setText(LocaleManager.translate("TA.Card.Position"));
        workerNameView.setText(LocaleManager.translate("Common.None"));
        scheduleNameView.setText(LocaleManager.translate("Common.None"));
        positionView.setText(LocaleManager.translate("Common.None"));
        createButton.setText(LocaleManager.translate("TA.Card.Create"));
        notesRow.setVisibility(View.GONE);
        startTimeView.setTypeface(null, Typeface.NORMAL);
        endTimeView.setTypeface(null, Typeface.NORMAL);
        startTimeView.setText(LocaleManager.translate("TA.Card.SelectTime"));
        endTimeView.setText(LocaleManager.translate("TA.Card.SelectTime"));
        clockInLabel.setText(LocaleManager.translate("TA.Card.ClockIn"));
        clockOutLabel.setText(LocaleManager.translate("TA.Card.ClockOut"));
        notesLabel.setText(LocaleManager.translate("TA.Card.ManagerNotes"));
        updateTotalLabel();
        // The schedule and position rows start hidden.
        setBreakRowsVisible(false);
        updateSaveButton();
        // Runs last so a worker that is already selected fills the labels reset above.
        loadUserSchedules();
    }

    /**
     * Linear search through viewIds. It returns 0 when no id matches, so an unknown row resolves
     * to the first segment.
     */
    public final int findSegmentIndex(int recyclerRowId) {
        int i = 0;
        for (int rowId : viewIds) {
            if (rowId == recyclerRowId) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Shows or hides the schedule and position rows with their two dividers; no break views change
     * here.
     */
    public final void setBreakRowsVisible(boolean show) {
        if (show) {
            scheduleRow.setVisibility(View.VISIBLE);
            positionRow.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            scheduleRow.setVisibility(View.GONE);
            positionRow.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * Only worker, schedule and both clock times are required; breaks and notes are optional.
     */
    public final boolean isFormComplete() {
        if (selectedUser == null) return false;
        if (selectedScheduleIndex == -1) return false;
        if (startAt.isEmpty() || endAt.isEmpty()) return false;
        return true;
    }

    /**
     * Finds the last item with the given action, removes it and returns its former position, or -1
     * when none exists. onOptionsItemSelected uses that position to put a replacement back in the
     * same place.
     */
    public final int removeOptionItem(String s) {
        int itemIndex = -1;
        for (int i = 0; i < dialogItems.size(); i++) {
            if (dialogItems.get(i).action.equals(s)) {
                itemIndex = i;
            }
        }
        if (itemIndex != -1) dialogItems.remove(itemIndex);
        return itemIndex;

    }

    /**
     * Any OK result, whatever its request code, is read as a worker choice from the
     * "CONNECTION_DETAILS" extra. A cancelled result leaves the current worker as it is.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            selectedUser = (OSSSearchUser) data.getSerializableExtra("CONNECTION_DETAILS");
            loadUserSchedules();
        }
    }

    /**
     * Hidden and emptied while either time is missing. If formatting throws
     * IllegalArgumentException, the view is still shown but with an empty label.
     */
    public final void updateTotalLabel() {
        if (startAt.isEmpty() || endAt.isEmpty()) {
            totalView.setVisibility(View.GONE);
            totalView.setText("");
        } else {
            totalView.setVisibility(View.VISIBLE);
            String label = "";
            try {
                label = LocaleManager.translate("Common.Total") + " "
                        + DateUtils2.formatDuration(DurationFormatter.format(getWorkedDuration()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            totalView.setText(label);
        }
    }

    /**
     * Subtracts only "unpaid_break" segments from the clock-in to clock-out span, so paid breaks
     * and any other type count as worked time. Both times must be set, as updateTotalLabel checks
     * before calling.
     */
    public final long getWorkedDuration() {
        long scheduleDuration = DateUtils2.minutesBetween(startAt, endAt, "yyyy-MM-dd HH:mm:ss");
        long breakDuration = 0;
        if (segments != null) {
            for (OSSSegment s : segments) {
                if (s.type.equals("unpaid_break")) {
                    breakDuration += DateUtils2.minutesBetween(s.start_at, s.end_at, "yyyy-MM-dd HH:mm:ss");
                }
            }
        }
        return scheduleDuration - breakDuration;
    }

    /**
     * Rewrites the row's start, end and type texts and the matching segment's local and UTC times.
     * Any type other than "unpaid_break" is stored as "paid_break" with paid_mins equal to the
     * break length, while an unpaid break gets 0.
     */
    public static void updateBreakRow(NewTimecardActivity activity, View clickedRow, String startTimeRaw, String endTimeRaw, String newBreakType) {
        int vId = clickedRow.getId();
        int findSegment = activity.findSegmentIndex(vId);
        TextView txtBreakStart = clickedRow.findViewById(R.id.txtBreakStart);
        TextView txtBreakEnd = clickedRow.findViewById(R.id.txtBreakEnd);
        TextView txtBreakType = clickedRow.findViewById(R.id.txtBreakType);
        txtBreakStart.setText(DateUtils2.reformat(startTimeRaw, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
        txtBreakEnd.setText(DateUtils2.reformat(endTimeRaw, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
        String timeSpan = (DateUtils2.durationText(startTimeRaw, endTimeRaw));
        int breakDuration = (int) DateUtils2.minutesBetween(startTimeRaw, endTimeRaw, "yyyy-MM-dd HH:mm:ss");
        // update corresponding segment time
        activity.segments.get(findSegment).start_at = startTimeRaw;
        activity.segments.get(findSegment).start_at_utc = DateUtils2.toUtc(startTimeRaw);
        activity.segments.get(findSegment).end_at = endTimeRaw;
        activity.segments.get(findSegment).end_at_utc = DateUtils2.toUtc(endTimeRaw);
        if (newBreakType.equals("paid_break")) {
            activity.segments.get(findSegment).paid_mins = breakDuration;
            activity.segments.get(findSegment).type = "paid_break";
            String td = FragmentTransactions.startBuilder(timeSpan, " (")
                    .append(LocaleManager.translate("Common.Break.Paid")).append(")").toString();
            txtBreakType.setText(td);
        } else if (newBreakType.equals("unpaid_break")) {
            activity.segments.get(findSegment).paid_mins = 0;
            activity.segments.get(findSegment).type = "unpaid_break";
            String td = FragmentTransactions.startBuilder(timeSpan, " (")
                    .append(LocaleManager.translate("Common.Break.Unpaid")).append(")").toString();
            txtBreakType.setText(td);
        } else {
            activity.segments.get(findSegment).paid_mins = breakDuration;
            activity.segments.get(findSegment).type = "paid_break";
            String td = FragmentTransactions.startBuilder(timeSpan, " (")
                    .append(LocaleManager.translate("Common.Break.Paid")).append(")").toString();
            txtBreakType.setText(td);
        }
        // The total is recomputed because the change may alter the unpaid minutes that
        // getWorkedDuration subtracts.
        activity.updateTotalLabel();
    }

    /**
     * Stores the new clock-out time and passes it as t1 to updateTimeLabels, which may move
     * startAt so it stays before it.
     */
    public static void applyEndTime(NewTimecardActivity activity, String newEnd) {
        activity.endAt = newEnd;
        activity.endTimeView.setTypeface(null, Typeface.BOLD);
        String label = DateUtils2.reformat(activity.endAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a");
        activity.endTimeView.setText(label);
        activity.updateSaveButton();
        activity.updateTimeLabels(activity.endAt, activity.startAt, false);
        // Runs after updateTimeLabels so the total uses any start time that call adjusted.
        activity.updateTotalLabel();
    }

    /**
     * Stores the new clock-in time, after which updateTimeLabels may push endAt 30 minutes past
     * it.
     */
    public static void applyStartTime(NewTimecardActivity activity, String newStart) {
        activity.startAt = newStart;
        activity.startTimeView.setTypeface(null, Typeface.BOLD);
        String label = DateUtils2.reformat(activity.startAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a");
        activity.startTimeView.setText(label);
        activity.updateSaveButton();
        activity.updateTimeLabels(activity.startAt, activity.endAt, true);
        // Runs after updateTimeLabels so the total uses any end time that call adjusted.
        activity.updateTotalLabel();
    }

    /**
     * t1 is the time just set and t2 is the other one, and changeEnd says which one may be moved.
     * If the order is wrong, the other time is set 30 minutes away from t1. Same-day pairs and
     * pairs up to 24 hours apart follow the same rule, so a 22:00 to 06:00 next-day shift is kept.
     */
    public final void updateTimeLabels(String t1, String t2, boolean changeEnd) {
        Date date1 = DateUtils2.parse(t1, "yyyy-MM-dd HH:mm:ss");
        Date date2 = DateUtils2.parse(t2, "yyyy-MM-dd HH:mm:ss");
        endTimeView.setTypeface(null, Typeface.BOLD);
        startTimeView.setTypeface(null, Typeface.BOLD);
        if (DateUtils2.isSameDay(date1, date2)) {
            if (changeEnd) {
                if (DateUtils2.isBefore(t1, t2)) {
                    endTimeView.setText(DateUtils2.reformat(endAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                } else {
                    endAt = DateUtils2.addMinutes(t1, 30, "yyyy-MM-dd HH:mm:ss");
                    endTimeView.setText(DateUtils2.reformat(endAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                }
            } else {
                if (!DateUtils2.isBefore(t1, t2)) {
                    startTimeView.setText(DateUtils2.reformat(startAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                } else {
                    startAt = DateUtils2.addMinutes(t1, -30, "yyyy-MM-dd HH:mm:ss");
                    startTimeView.setText(DateUtils2.reformat(startAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                }
            }
        } else {
            SimpleDateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long diff = Math.abs(date1.getTime() - date2.getTime());
            // 24*60*60*1000 = 86,400,000 ms. Times more than a day apart are always reset to 30
            // minutes from t1, whatever their order. Example: start at day 1 08:00 and end set to
            // day 3 09:00 moves start to day 3 08:30.
            if (diff > 24 * 60 * 60 * 1000L) {
                if (changeEnd) {
                    endAt = DateUtils2.addMinutes(t1, 30, "yyyy-MM-dd HH:mm:ss");
                    endTimeView.setText(DateUtils2.reformat(endAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                } else {
                    startAt = DateUtils2.addMinutes(t1, -30, "yyyy-MM-dd HH:mm:ss");
                    startTimeView.setText(DateUtils2.reformat(startAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                }
            } else {
                if (changeEnd) {
                    if (DateUtils2.isBefore(t1, t2)) {
                        endTimeView.setText(DateUtils2.reformat(endAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                    } else {
                        endAt = DateUtils2.addMinutes(t1, 30, "yyyy-MM-dd HH:mm:ss");
                        endTimeView.setText(DateUtils2.reformat(endAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                    }
                } else {
                    if (!DateUtils2.isBefore(t1, t2)) {
                        startTimeView.setText(DateUtils2.reformat(startAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                    } else {
                        startAt = DateUtils2.addMinutes(t1, -30, "yyyy-MM-dd HH:mm:ss");
                        startTimeView.setText(DateUtils2.reformat(startAt, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
                    }
                }
            }
        }
    }

    /**
     * The first tap builds the options. Later taps add or remove the break item to match the
     * current breakType, and replace the note item at its old position so the order stays stable.
     * Selections go to onItemClick2 because this activity is the menu's click listener, and every
     * tap falls through to super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_context) {
            if (dialogItems.size() == 0) {
                // generate options list
                if (!breakType.equals("no_break")) {
                    dialogItems.add(new OptionItem(LocaleManager.translate("TA.Card.BreakAdd"), "add a break",
                            R.drawable.ic_menu_break));
                }
                dialogItems.add(new OptionItem(LocaleManager.translate("TA.Card.AddNote"), "add a note",
                        R.drawable.ic_note));
            } else {
                // update options list
                // if breaks are allowed, add the add-break item when missing
                if (!breakType.equals("no_break")) {
                    boolean isBreakItemPresent = false;
                    for (OptionItem item1 : dialogItems) {
                        if (item1.action.equals("add a break")) {
                            isBreakItemPresent = true;
                            break;
                        }
                    }
                    if (!isBreakItemPresent) {
                        dialogItems.add(new OptionItem(LocaleManager.translate("TA.Card.BreakAdd"), "add a break",
                                R.drawable.ic_menu_break));
                    }
                } else {
                    // if new break not allowed remove add break item, if present
                    removeOptionItem("add a break");
                }
                // update note menu item in place
                if (!notesText.getText().toString().isEmpty()) {
                    dialogItems.add(removeOptionItem("add a note"),
                            new OptionItem(LocaleManager.translate("TA.Card.EditNote"), "add a note",
                            R.drawable.ic_menu_edit));
                } else {
                    dialogItems.add(removeOptionItem("add a note"),
                            new OptionItem(LocaleManager.translate("TA.Card.AddNote"), "add a note",
                            R.drawable.ic_note));
                }
            }
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
            Fragment prev = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ContextMenuDialog dialog = ContextMenuDialog.newInstanceWithTitle(null, dialogItems,
                    this, LocaleManager.translate("Common.Cancel"));
            dialog.show(ft, "OPTION_DIALOG");
        }
        return super.onOptionsItemSelected(item);
    }

// ── Nested classes ───────────────────────────────────────────────────────

    public final class BreakTypeClickListener implements View.OnClickListener {
        /**
         * The tapped view's tag holds the break row, whose id gives the segment. The picker
         * preselects index 1 for an unpaid break and 0 otherwise, and BreakTypeSelectListener gets
         * the row so the choice can be applied to it.
         */
        @Override
        public void onClick(View rowView) {
            View clickedRow = (View) rowView.getTag();
            int vId = clickedRow.getId();
            int findSegment = findSegmentIndex(vId);
            // preselect
            int preSelected = segments.get(findSegment).type.equals("unpaid_break") ? 1 : 0;
            NumberPickerFragment picker = NumberPickerFragment.newInstance(BreakTypeConstants.BREAK_TYPE_LABELS,
                    LocaleManager.translate("TA.Card.BreakType"), LocaleManager.translate("Common.Save"), preSelected);
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
            Fragment prev = getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            BreakTypeSelectListener listener = new BreakTypeSelectListener(NewTimecardActivity.this, clickedRow);
            picker.intListener = listener;
            picker.show(ft, "PICKER_DIALOG");
        }
    }

    /**
     * Orders segments by comparing their start_at text without regard to case. With fixed-width
     * "yyyy-MM-dd HH:mm:ss" values, text order matches time order; for example "2024-01-01
     * 09:05:00" sorts before "2024-01-01 10:00:00".
     */
    public final class SegmentStartComparator implements Comparator<OSSSegment> {
        @Override
        public int compare(OSSSegment obj, OSSSegment obj2) {
            return obj.start_at.compareToIgnoreCase(obj2.start_at);
        }
    }

    /**
     * Public pass-through to the inherited updateState, taking the same values fetchSchedule and
     * fetchRule use (0 when a load starts, 100 when it ends).
     */
    public void updateProgress(int progress, boolean show) {
        updateState(progress, show);
    }
}
