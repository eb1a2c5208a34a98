/*
 * Shows one timecard and edits it: the timecard, its rule, the user's positions and its clock
 * events come through ApiClient2 and are rendered into header, time, break and total views, and
 * edits are posted back, mostly followed by a refetch. Break rows are held in segments, viewIds
 * and breaksContainer's children; addBreakView fills all three at one shared position, and
 * indexOfView recovers that position from a row's view id. Break and time edits go through
 * saveSegments, which expands the breaks into a full timeline and posts either adjusted segments
 * or an encoded timeline string. The timecard's status string picks most branches.
 */
package app.timecard2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import network.ApiCallback;
import app.camera.util.FragmentTransactions;
import app.datetime.NumberPickerFragment;
import app.dialogs.BaseDialogFragment;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.NoteDialogFragment;
import app.notifications.BaseFragment;
import app.schedule.TimecardActivityBase;
import app.timecard.handlers.TimecardActivity;
import breaks.BreakDialog;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.rules.OSSRule;
import com.telrolin.rest.model.timecard.Event;
import com.telrolin.rest.model.timecard.EventList;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.rest.model.timecard.OSSSegmentList;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.TimecardId;
import com.telrolin.rest.model.timecard.TimecardsApproveList;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSTimecardIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;
import constants.BreakTypeConstants;
import duration.DurationFormatter;
import options.OptionItem;
import util.DateUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class TimecardFragment extends BaseFragment implements OptionsAdapter.OnItemClickListener {
    public Button actionButton;
    public ImageView startIcon, endIcon;
    public ImageView startIconAlt, endIconAlt;
    public ImageView decorIcon;
    public TextView headerLabel;
    public RelativeLayout breakLayout;
    public RelativeLayout clockPanel;
    public RelativeLayout topLayout;
    public TextView startTimeView;
    public TextView endTimeView;
    public RelativeLayout containerLayout;
    public RelativeLayout actionPanel;
    public TextView footerLabel;
    public RelativeLayout headerLayout, summaryLayout;
    public TextView subtitleLabel;
    public LinearLayout wrapperLayout, footerContainer, extraContainer, noteContainer;
    public TextView summaryLabel;
    public LinearLayout actionsLayout;
    public RelativeLayout tailLayout;
    //segments
    public LinearLayout breaksContainer;
    public RelativeLayout noteSectionLayout;
    public RelativeLayout linkRow;
    public TextView hintLabel, noteLabel;
    public TextView noteView;
    public TextView hoursLabel;
    public OSSCustomFontTextView totalView;
    public LinearLayout lowerLayout;
    public TextView titleLabel;
    public TextView positionView;
    public OSSTimecardIcon timecardIcon;
    public TextView dateLabel;
    public OSSCustomFontTextView dayLabel;
    /**
     * Pager that the delete and approve snackbar callbacks advance with goNext when the host
     * activity is a TimecardActivity.
     */
    public TimecardPagerFragment navigator;
    public OSSCustomFontTextView timeLabel;
    public CoordinatorLayout coordinatorLayout;
    public View divider;
    public View dividerView;
    /**
     * Copied from timecard.adjusted.duration_paid each time updateTotalDisplay runs for a
     * completed card.
     */
    public long paidDuration = 0;
    /**
     * Decides whether the revert menu item is visible. It becomes true after adjusted segments are
     * saved, false after a successful revert, and is read when the options menu is built.
     */
    public boolean hasChanges = false;
    public MenuItem menuItem;
    public TextView labelView;
    public OSSCustomFontTextView subtitleView;
    public OSSCustomFontTextView infoLabel;
    /**
     * Created once, on the first updateTotalDisplay for a card that is not completed, and shared
     * with elapsedTicker, which reposts itself every second. Only removeCallbacks stops it: on
     * completion, on clock-out success and in onDestroy.
     */
    public Handler tickHandler;
    public Runnable elapsedTicker;
    /**
     * Last view id handed to a break row. addBreakView increments it before use, so resetting it
     * to -1 before a rebuild makes the first row id 0.
     */
    public int breakIndex = -1;
    // Names the fetch callback and TimecardApprovalFragment use for the views it binds
    public View toolbarLayout, declarationLayout, separatorView, overlayLayout;
    public TextView noteTextView, hoursView, titleView, headerView, warningsLabel;
    public RelativeLayout linearLayout_usr_details, linearLayout_position, sectionClockInRow, sectionClockOutRow, rowClockEvents, layoutMessage, rowFilterDetails, linearLayout_card_location, segmentLocationRL, linearLayout_charge_code;
    public OSSCustomFontTextView txt_name, txt_tc_rate, summary_rate, outOfRangeTextView, tvMobileClockout;
    public ImageView clockInExtraSection, clockOutExtraSection, total_adj_ind, out_adj_ind, card_total_adj_ind;
    public TextView clockInLabel, clockOutLabel, clockInTime, clockOutTime, txtClockEvents, workDuration, txtMealtimeValue, txtBreaktime, inTimeMessage, outTimeMessage, txtFilterType, txtCardLocation, txtSegmentLocation, txtChargeCode;
    public OSSTimecardIcon clockEventsIcon;
    public LinearLayout mapContainer, clockTypeTextView, inLocation, outLocation, addNote, detailsContainer, lnrLayoutChargeCode;
    public Button approveButton;

    /**
     * Returns the clock time as hour times 100 plus minute, so "2:30 PM" gives 14 * 100 + 30 =
     * 1430. The minute part stays below 100, so these numbers sort in the same order as the times
     * of day, which is all isValidBreak compares.
     */
    public static int parseMinutesOfDay(String timeStr) {
        Date date = DateUtils2.parseDate(timeStr, "h:mm a");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
    }

    /**
     * Builds a work segment between two "yyyy-MM-dd HH:mm:ss" strings, with UTC copies, and counts
     * the whole span as paid minutes. buildSegments uses it for the gaps between breaks, so 12:30
     * to 15:00 gives paid_mins 150.
     */
    public static OSSSegment newSegment(String startAt, String endAt) {
        OSSSegment s = new OSSSegment();
        s.start_at = startAt;
        s.start_at_utc = DateUtils2.toUtc(startAt);
        s.end_at = endAt;
        s.end_at_utc = DateUtils2.toUtc(endAt);
        s.type = "work";
        s.paid_mins = (int) DateUtils2.minutesBetween(startAt, endAt, "yyyy-MM-dd HH:mm:ss");
        return s;
    }

    /**
     * Sets the flag on the view and then depth-first on every descendant, so a whole panel is
     * switched in one call.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledRecursive(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Gives the start value with "m" when both values match, and otherwise the end value with an
     * asterisk: (30, 30) yields "30m" and (30, 45) yields "45m*".
     */
    public static String formatMinutesLabel(int startMins, int endMins) {
        return startMins == endMins ? startMins + "m" : endMins + "m*";
    }

    /**
     * Only the appended suffix is bold, because the span runs from base.length() to the end;
     * ("Total ", "8h") bolds just "8h".
     */
    public static SpannableStringBuilder boldConcat(String base, String suffix) {
        SpannableStringBuilder result = new SpannableStringBuilder(base);
        result.append(suffix);
        result.setSpan(new StyleSpan(Typeface.BOLD), base.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Looks up a skill id in the session company's skill list and prefers the item's own title,
     * falling back to OSSSkillList by skill_set_id. A null list or no match gives an empty string.
     */
    public static String skillName(String skillId) {
        OSSSkillSetItem[] skills = SessionManager.getInstance().company.skills;
        if (skills != null) {
            for (OSSSkillSetItem item : skills) {
                if (item.id.equals(skillId)) {
                    return item.title != null ? item.title : OSSSkillList.getSkillName(item.skill_set_id);
                }
            }
        }
        return "";
    }

    // Returns true when the break lies outside the timecard or overlaps another break.
    public static boolean isValidBreak(TimecardFragment f, String newStartTime, String newEndTime, int segIndex) {
        // The allowed window starts at the fragment's startTime, and its end depends on status
        // below. tcDate is the calendar day used to place the dialog's times, which carry no date.
        Date tcStart = DateUtils2.parseDate(f.startTime, "yyyy-MM-dd HH:mm:ss");
        String tcDate = DateUtils2.reformatDate(f.startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        Date tcEnd;
        String tcDateEnd;
        // A completed card uses its stored end. Any other card ends the window at the open segment
        // found in the rebuilt timeline.
        if (!f.timecard.status.equals("completed")) {
            // buildSegments also sorts f.segments in place and refreshes the total display.
            List<OSSSegment> segs = f.buildSegments();
            OSSSegment workSeg = null;
            // The open segment is the first one whose end_at is null or empty.
            if (!f.timecard.status.equals("completed") && segs.size() > 0) {
                Iterator<OSSSegment> it = segs.iterator();
                while (it.hasNext()) {
                    OSSSegment s = it.next();
                    if (s.end_at == null || s.end_at.isEmpty()) {
                        workSeg = s;
                        break;
                    }
                }
            }
            // An open work segment puts the window end at the current time. An open break puts it
            // at that break's start, so a new break has to finish before the running break began.
            if (workSeg.type.equals("work")) {
                tcEnd = DateUtils2.parseDate(DateUtils2.format("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                tcDateEnd = DateUtils2.reformatDate(DateUtils2.format("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            } else {
                tcEnd = DateUtils2.parseDate(workSeg.start_at, "yyyy-MM-dd HH:mm:ss");
                tcDateEnd = DateUtils2.reformatDate(workSeg.start_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            }
        } else {
            tcEnd = DateUtils2.parseDate(f.endTime, "yyyy-MM-dd HH:mm:ss");
            tcDateEnd = DateUtils2.reformatDate(f.endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        }

        // When the window start is not after its end, both picked times go on the start day; for
        // example, "10:15 AM" becomes the start date followed by " 10:15:00".
        if (DateUtils2.isBeforeOrEqual(tcStart, tcEnd)) {
            String breakStartFull = FragmentTransactions.startBuilder(tcDate, " ").append(DateUtils2.reformatDate(newStartTime, "h:mm a", "HH:mm:ss")).toString();
            String breakEndFull = FragmentTransactions.startBuilder(tcDate, " ").append(DateUtils2.reformatDate(newEndTime, "h:mm a", "HH:mm:ss")).toString();
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateUtils2.parseDate(f.startTime, "yyyy-MM-dd HH:mm:ss"));
            // The seconds field of the card's start time is passed to DateUtils2.withSeconds
            // together with each full break string, before the strings are parsed for comparison.
            int seconds = cal.get(Calendar.SECOND);
            String newStart = DateUtils2.withSeconds(seconds, breakStartFull);
            String newEnd = DateUtils2.withSeconds(seconds, breakEndFull);
            Date candidateStart = DateUtils2.parseDate(newStart, "yyyy-MM-dd HH:mm:ss");
            Date candidateEnd = DateUtils2.parseDate(newEnd, "yyyy-MM-dd HH:mm:ss");
            // The candidate strings are stored before any check, so pendingStart and pendingEnd
            // hold them whatever is returned; addBreakView clears them again.
            f.pendingStart = newStart;
            f.pendingEnd = newEnd;
            // Rejects a break that starts at or before the card start, or ends after the window
            // end; ending exactly at the end is allowed. With a 09:00–17:00 card, 09:00–09:30
            // returns true, while 09:05–17:00 goes on to the overlap test.
            if (!candidateStart.after(tcStart) || (!candidateEnd.before(tcEnd) && !candidateEnd.equals(tcEnd))) {
                return true;
            }
            // The overlap test is inclusive at both ends, so a break that starts at the same
            // instant another ends counts as overlapping: 10:00–10:30 against 09:30–10:00 returns
            // true.
            if (f.segments != null && f.segments.size() > 0) {
                List<OSSSegment> others = new ArrayList<>(f.segments);
                // segIndex removes the break being edited from the comparison by list position; -1
                // means a new break with nothing to skip.
                if (segIndex != -1) others.remove(segIndex);
                for (OSSSegment s : others) {
                    Date sStart = DateUtils2.parseDate(s.start_at, "yyyy-MM-dd HH:mm:ss");
                    Date sEnd;
                    // On a card that is not completed, a segment without an end is treated as
                    // running until now.
                    if (!f.timecard.status.equals("completed")) {
                        if (s.end_at == null || s.end_at.isEmpty()) {
                            sEnd = new Date();
                        } else {
                            sEnd = DateUtils2.parseDate(s.end_at, "yyyy-MM-dd HH:mm:ss");
                        }
                    } else {
                        sEnd = DateUtils2.parseDate(s.end_at, "yyyy-MM-dd HH:mm:ss");
                    }
                    if (!candidateStart.after(sEnd) && !sStart.after(candidateEnd)) return true;
                }
                // No overlap was found. An empty or null segments list also ends at the final
                // false below.
                return false;
            }
        } else {
            // Here the window start lies after its end. Each picked time is compared, as an HHMM
            // number, with the end time to choose its day: both after it go on tcDate, both before
            // it go on tcDateEnd, and a start after with an end before spans the two days. With an
            // end of 6:00 AM (600), 11:30 PM (2330) to 12:15 AM (15) starts on tcDate and ends on
            // tcDateEnd.
            try {
                int newStart = parseMinutesOfDay(newStartTime);
                int newEnd = parseMinutesOfDay(newEndTime);
                int tcEndMins = parseMinutesOfDay(DateUtils2.reformatDate(DateUtils2.format(tcEnd), "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                String breakStartFull, breakEndFull;
                if (newStart > tcEndMins && newEnd > tcEndMins) {
                    breakStartFull = tcDate + " " + DateUtils2.reformatDate(newStartTime, "h:mm a", "HH:mm:ss");
                    breakEndFull = tcDate + " " + DateUtils2.reformatDate(newEndTime, "h:mm a", "HH:mm:ss");
                } else if (newStart < tcEndMins && newEnd < tcEndMins) {
                    breakStartFull = tcDateEnd + " " + DateUtils2.reformatDate(newStartTime, "h:mm a", "HH:mm:ss");
                    breakEndFull = tcDateEnd + " " + DateUtils2.reformatDate(newEndTime, "h:mm a", "HH:mm:ss");
                } else if (newStart > tcEndMins && newEnd < tcEndMins) {
                    breakStartFull = tcDate + " " + DateUtils2.reformatDate(newStartTime, "h:mm a", "HH:mm:ss");
                    breakEndFull = tcDateEnd + " " + DateUtils2.reformatDate(newEndTime, "h:mm a", "HH:mm:ss");
                } else {
                    // Any other mix, including a time equal to the end time, is rejected.
                    return true;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(DateUtils2.parseDate(f.startTime, "yyyy-MM-dd HH:mm:ss"));
                int seconds = cal.get(Calendar.SECOND);
                String newStartTimeF = DateUtils2.withSeconds(seconds, breakStartFull);
                String newEndTimeF = DateUtils2.withSeconds(seconds, breakEndFull);
                f.pendingStart = newStartTimeF;
                f.pendingEnd = newEndTimeF;
                Date candidateStart = DateUtils2.parseDate(newStartTimeF, "yyyy-MM-dd HH:mm:ss");
                Date candidateEnd = DateUtils2.parseDate(newEndTimeF, "yyyy-MM-dd HH:mm:ss");
                boolean inRange = candidateStart.after(tcStart) && (candidateEnd.before(tcEnd) || candidateEnd.equals(tcEnd));
                if (!inRange) return true;
                // Same inclusive overlap test as above, but here every other segment must have an
                // end_at to parse.
                if (f.segments != null && f.segments.size() > 0) {
                    List<OSSSegment> others = new ArrayList<>(f.segments);
                    if (segIndex != -1) others.remove(segIndex);
                    for (OSSSegment s : others) {
                        Date sStart = DateUtils2.parseDate(s.start_at, "yyyy-MM-dd HH:mm:ss");
                        Date sEnd = DateUtils2.parseDate(s.end_at, "yyyy-MM-dd HH:mm:ss");
                        if (!candidateStart.after(sEnd) && !sStart.after(candidateEnd)) return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Restores the views from the last fetched timecard. A completed card shows and stores its
     * adjusted start and end. Any other card shows the actual start, stores the adjusted start in
     * startTime and leaves endTime alone. The break rows, breakIndex and segments are then cleared
     * and rebuilt from timecard.segments, which is how failed saves discard local edits.
     */
    public static void bindTimes(TimecardFragment f) {
        if (!f.timecard.status.equals("completed")) {
            f.startTimeView.setText(DateUtils2.reformatDate(f.timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            f.startTime = f.timecard.adjusted.start_time;
        } else {
            f.startTimeView.setText(DateUtils2.reformatDate(f.timecard.adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            f.endTimeView.setText(DateUtils2.reformatDate(f.timecard.adjusted.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            f.startTime = f.timecard.adjusted.start_time;
            f.endTime = f.timecard.adjusted.end_time;
        }
        f.breaksContainer.removeAllViews();
        f.breakIndex = -1;
        if (f.segments != null) f.segments.clear();
        f.addBreakSegments();
    }

    /**
     * Applies an edited break to its row and to segments at the row's position, then saves the
     * whole timeline. unpaid_break sets paid_mins to 0. paid_break and any other option store the
     * full span as paid with type paid_break, so 12:00 to 12:20 gives paid_mins 20.
     */
    public static void updateBreakView(TimecardFragment f, View breakView, String newStart, String newEnd, String breakOption) {
        int pos = f.indexOfView(breakView.getId());
        TextView startText = breakView.findViewById(R.id.tvBreakDayStart);
        TextView endText = breakView.findViewById(R.id.tvBreakDayEnd);
        OSSCustomFontTextView tagText = breakView.findViewById(R.id.tvBreakTag);
        String startTime = DateUtils2.reformatDate(newStart, "yyyy-MM-dd HH:mm:ss", "h:mm a");
        String endTime = DateUtils2.reformatDate(newEnd, "yyyy-MM-dd HH:mm:ss", "h:mm a");
        startText.setText(startTime);
        endText.setText(endTime);
        String timeDiff = DateUtils2.durationText(newStart, newEnd);
        int duration = (int) DateUtils2.minutesBetween(newStart, newEnd, "yyyy-MM-dd HH:mm:ss");
        f.segments.get(pos).start_at = newStart;
        f.segments.get(pos).start_at_utc = DateUtils2.toUtc(newStart);
        f.segments.get(pos).end_at = newEnd;
        f.segments.get(pos).end_at_utc = DateUtils2.toUtc(newEnd);
        if (breakOption.equals("paid_break")) {
            f.segments.get(pos).paid_mins = duration;
            f.segments.get(pos).type = "paid_break";
            tagText.setText(FragmentTransactions.startBuilder(timeDiff, " (").append(LocaleManager.translate("Common.Break.Paid")).append(")").toString());
        } else if (breakOption.equals("unpaid_break")) {
            f.segments.get(pos).paid_mins = 0;
            f.segments.get(pos).type = "unpaid_break";
            tagText.setText(FragmentTransactions.startBuilder(timeDiff, " (").append(LocaleManager.translate("Common.Break.Unpaid")).append(")").toString());
        } else {
            f.segments.get(pos).paid_mins = duration;
            f.segments.get(pos).type = "paid_break";
            tagText.setText(FragmentTransactions.startBuilder(timeDiff, " (").append(LocaleManager.translate("Common.Break.Paid")).append(")").toString());
        }
        f.saveSegments();
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it stores the value, bolds the view to
     * mark the edit and saves the timeline; buildSegments reads startTime to open the first work
     * segment.
     */
    public static void setStartTime(TimecardFragment f, String newStartTime) {
        if (!f.startTime.equals(newStartTime)) {
            f.startTime = newStartTime;
            f.startTimeView.setTypeface(null, Typeface.BOLD);
            f.startTimeView.setText(DateUtils2.reformatDate(f.startTime, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            f.saveSegments();
        }
    }

    /**
     * Same pattern as setStartTime. buildSegments uses endTime to close the last work segment of a
     * completed card.
     */
    public static void setEndTime(TimecardFragment f, String newEndTime) {
        if (!f.endTime.equals(newEndTime)) {
            f.endTime = newEndTime;
            f.endTimeView.setTypeface(null, Typeface.BOLD);
            f.endTimeView.setText(DateUtils2.reformatDate(f.endTime, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            f.saveSegments();
        }
    }

    /**
     * Starts progress before enqueueing; ApproveCallback and its snackbar callback end it and
     * navigate away.
     */
    public void approveTimecards(TimecardsApproveList list) {
        this.updateProgress(0, true);
        activeCall = apiClient.getApi().approveTimecardList(list);
        activeCall.enqueue(new ApproveCallback(this));
    }

    /**
     * Position labels indexed by positionIndex. That index comes from indexOfSkillSetItem over
     * skillSetItems, so the two lists must share one order.
     */
    public String[] positionNames;
    public OSSRule rule;
    public String timecardId;
    public final ApiClient2 apiClient = new ApiClient2();
    public final ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>();
    public ArrayList<OSSSkillSetItem> skillSetItems;
    /**
     * Timecard start and end as "yyyy-MM-dd HH:mm:ss". Both start empty; bindTimes fills startTime
     * for every card but endTime only for completed cards, and setEndTime can also change it.
     */
    public String startTime = "", endTime = "";
    public OSSTimecard timecard = new OSSTimecard();
    /**
     * Candidate break times written by isValidBreak and reset by addBreakView.
     */
    public String pendingStart = "", pendingEnd = "";
    public EventList events;
    /**
     * Break type from the rule loaded by loadRule. "no_break" removes break options, and only
     * "breaks" lets a break be switched between paid and unpaid.
     */
    public String breakType = "no_break";
    public int positionIndex = 0;
    /**
     * Break segments only, kept in start order and aligned index for index with viewIds and the
     * rows in breaksContainer. It stays null until the first break is added.
     */
    public ArrayList<OSSSegment> segments;
    public final ArrayList<Integer> viewIds = new ArrayList<Integer>();

    /**
     * Handles a choice from the options dialog built in onOptionsItemSelected; the action strings
     * here must match the ones used there. The options dialog is dismissed first, with state loss
     * allowed, so it is gone before the next dialog opens.
     */
    @Override
    public final void onItemClick2(OptionItem item) {
        Fragment prev3 = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev3 != null) {
            ((androidx.fragment.app.DialogFragment) prev3).dismissAllowingStateLoss();
        }
        switch (item.action) {
            case "add a note":
                showNoteDialog();
                break;
            // Both times in the new-break dialog start as the card's start moved by one day with
            // DateUtils2.addDays. A completed card uses its adjusted start and any other card its
            // actual start; BreakAddListener receives the result.
            case "add a break":
                String beginT = null;
                switch (timecard.status) {
                    case "completed":
                        beginT = DateUtils2.addDays(timecard.adjusted.start_time, 1, "yyyy-MM-dd HH:mm:ss");
                        break;
                    default:
                        beginT = DateUtils2.addDays(timecard.actual.start_time, 1, "yyyy-MM-dd HH:mm:ss");
                        break;
                }
                BreakDialog breakDialog = BreakDialog.newInstance(beginT, beginT, LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.BreakStart"), LocaleManager.translate("TA.Card.BreakEnd"), true);
                FragmentManager ft10 = getFragmentManager();
                // Any break dialog still registered under the same tag is removed in the same
                // transaction, which also goes on the back stack.
                final FragmentTransaction transaction5 = FragmentTransactions.beginTransaction(ft10, ft10);
                Fragment fragmentt = getFragmentManager().findFragmentByTag("BREAK_OPTION_DIALOG");
                if (fragmentt != null) {
                    transaction5.remove(fragmentt);
                }
                transaction5.addToBackStack(null);

                breakDialog.pairListener = new BreakAddListener(this);

                if (!(breakDialog.dialog != null && breakDialog.dialog.isShowing())) {
                    breakDialog.show(transaction5, "BREAK_OPTION_DIALOG");
                }

                break;
            case "delete timecard":
                // Deletion needs confirmation first; the confirm action goes to
                // DeleteTimecardClickListener.
                final ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(LocaleManager.translate("TA.Card.Delete"), LocaleManager.translate("TA.Card.Delete.Confirm"), LocaleManager.translate("Common.Cancel"), LocaleManager.translate("Common.Delete"));

                FragmentManager ft15 = getFragmentManager();
                FragmentTransaction transaction10 = FragmentTransactions.beginTransaction(ft15, ft15);
                Fragment prev15 = getFragmentManager().findFragmentByTag("CONFIRMATION_DIALOG");
                if (prev15 != null) {
                    transaction10.remove(prev15);
                }
                transaction10.addToBackStack(null);

                fragment.clickListener = new DeleteTimecardClickListener(this);
                fragment.show(transaction10, "CONFIRMATION_DIALOG");

                break;
        }
    }

    /**
     * Creates a row through addBreakView for each non-work segment of the fetched timecard, in
     * start order. addBreakView also records each one in segments and viewIds.
     */
    public final void addBreakSegments() {

        ArrayList<OSSSegment> timelineSegments = new ArrayList<>(Arrays.asList(timecard.segments));
        Collections.sort(timelineSegments, new SegmentStartComparator());

        for (final OSSSegment s3 : timelineSegments) {

            if (!s3.type.equals("work")) {

                if (segments == null) {
                    segments = new ArrayList<>();
                }

                addBreakView(s3.duration, s3.start_at, s3.end_at, s3.type);
            }
        }
    }

    /**
     * Expands the break list into a full timeline by filling the gaps with work segments. A
     * completed card from 09:00 to 17:00 with breaks 12:00–12:30 and 15:00–15:15 yields work
     * 09:00–12:00, break, work 12:30–15:00, break, work 15:15–17:00. A working card ends on an
     * open work segment with a null end, and any other status ends on the last break. With no
     * breaks the result is one work segment from startTime to endTime. Both paths refresh the
     * total display.
     */
    public final ArrayList<OSSSegment> buildSegments() {
        ArrayList<OSSSegment> timeline = new ArrayList<>();
        if (segments != null && segments.size() > 0) {
            // Sorting in place makes each pair i and i + 1 adjacent in time, so the gap segment
            // between them is correct.
            Collections.sort(segments, new SegmentStartComparator());

            for (int i = 0; i < segments.size(); i++) {
                timeline.add(segments.get(i));
                if (i + 1 < segments.size()) {
                    timeline.add(newSegment(segments.get(i).end_at, segments.get(i + 1).start_at));
                }
            }
            timeline.add(0, newSegment(startTime, segments.get(0).start_at));

            if (timecard.status.equals("completed")) {
                OSSSegment last = (OSSSegment) FragmentTransactions.getFromEnd(1, segments);
                timeline.add(newSegment(last.end_at, endTime));
            } else if (timecard.status.equals("working")) {
                OSSSegment last = (OSSSegment) FragmentTransactions.getFromEnd(1, segments);
                timeline.add(newSegment(last.end_at, null));
            }
            updateTotalDisplay();
        } else {
            OSSSegment seg = newSegment(startTime, endTime);
            updateTotalDisplay();
            timeline.add(seg);
        }
        return timeline;
    }

    /**
     * Progress starts here, and DeleteCallback ends it on either outcome.
     */
    public void deleteTimecard() {
        this.updateProgress(0, true);

        activeCall = apiClient.getApi().deleteTimecard(timecardId);
        activeCall.enqueue(new DeleteCallback(this));
    }

    /**
     * Fetches the schedule rule and takes its break_type. For a card that is not completed, the
     * options menu is shown only when the rule allows breaks; a completed card's menu setting is
     * left unchanged.
     */
    public void loadRule(String ruleId) {
        apiClient.getApi().getScheduleRule(ruleId).enqueue(new ApiCallback<OSSRule>() {
            @Override
            public void onResponse(Response<OSSRule> response) {
                rule = response.body();
                breakType = rule.rule.break_type;
                if (!timecard.status.equals("completed")) {
                    if (breakType.equals("no_break")) {
                        setHasOptionsMenu(false);
                    } else {
                        setHasOptionsMenu(true);
                    }
                }

            }

            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
            }
        });
    }

    /**
     * Requests the skill list for the given user id; PositionListCallback handles the response.
     */
    public void fetchTimecardById(String userId) {
        apiClient.getApi().listSkills(userId).enqueue(new PositionListCallback(this));
    }

    /**
     * Returns the position of the skill set item with the given id, or 0 when none matches, so an
     * unknown id selects the first position.
     */
    public final int indexOfSkillSetItem(String sId) {
        for (int i = 0; i < skillSetItems.size(); i++) {
            if (skillSetItems.get(i).id.equals(sId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * TimecardFetchCallback binds the result. Most successful edits come back through here, so the
     * screen shows the server's version.
     */
    public void fetchTimecard() {
        activeCall = apiClient.getApi().getTimecard(timecardId);
        activeCall.enqueue(new TimecardFetchCallback(this));
    }

    /**
     * Posts an edit for a card that is not completed. Success refetches the timecard. Failure
     * shows the error and calls bindTimes, so the rows go back to the last fetched timecard.
     */
    public void sendUpdate(com.google.gson.JsonArray body) {
        this.updateProgress(0, true);

        activeCall = apiClient.getApi().editTimecard(timecardId, body);
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                fetchTimecard();
            }

            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                bindTimes(TimecardFragment.this);
            }
        });
    }

    /**
     * Linear scan of optionItems for an exact action string.
     */
    public final boolean hasOptionWithAction(String action) {
        for (int i = 0; i < optionItems.size(); i++) {
            if (optionItems.get(i).action.equals(action)) return true;
        }
        return false;
    }

    /**
     * With true, a completed card enables every action, and any other card enables them but
     * disables the break panel. With false, the actions are disabled while the clock panel stays
     * enabled.
     */
    public final void setActionsVisible(boolean join) {
        if (join) {
            switch (timecard.status) {
                case "completed":
                    setEnabledRecursive(actionsLayout, true);
                    break;
                default:
                    setEnabledRecursive(actionsLayout, true);
                    setEnabledRecursive(breakLayout, false);
                    break;
            }
        } else {
            setEnabledRecursive(actionsLayout, false);
            setEnabledRecursive(clockPanel, true);
        }
    }

    /**
     * Prepares the host's toolbar: if it was hidden it becomes visible with a white navigation
     * icon, and its iconView is hidden; TimecardActivity is checked before TimecardActivityBase.
     * It then reads the timecard id. When a serialized timecard was passed, the header is drawn
     * from it before the fetch, which always follows when arguments exist. updateTimecardFields
     * calls this again after a clock-out to reload.
     */
    public final void initFromArguments() {

        setHasOptionsMenu(false);

        if (getActivity() instanceof TimecardActivity) {
            if (((TimecardActivity) getActivity()).toolbar.getVisibility() == View.GONE) {
                ((TimecardActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((TimecardActivity) getActivity()).toolbar.getNavigationIcon().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }
            ((TimecardActivity) getActivity()).iconView.setVisibility(View.GONE);
        } else if (getActivity() instanceof TimecardActivityBase) {
            if (((TimecardActivityBase) getActivity()).toolbar.getVisibility() == View.GONE) {
                ((TimecardActivityBase) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((TimecardActivityBase) getActivity()).toolbar.getNavigationIcon().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }
            ((TimecardActivityBase) getActivity()).iconView.setVisibility(View.GONE);
        }

        Bundle args = getArguments();
        if (args != null) {
            timecardId = args.getString("EXTRA_TIMECARD_ID");
            if (args.getSerializable("EXTRA_TIMECARD") != null) {
                timecard = (OSSTimecard) args.getSerializable("EXTRA_TIMECARD");
                updateHeader();
            }
            fetchTimecard();
        }
    }

    /**
     * Opens the note editor with the trimmed current note. The title says add or edit depending on
     * whether that text is empty, and NotesChangeListener receives the result.
     */
    public final void showNoteDialog() {
        String currentNote = noteView.getText().toString().trim();

        NoteDialogFragment noteDialog = null;
        if (currentNote == null || currentNote.isEmpty()) {
            noteDialog = NoteDialogFragment.newInstance(currentNote, LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.AddNote"));

        } else {
            noteDialog = NoteDialogFragment.newInstance(currentNote, LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.EditNote"));
        }

        FragmentManager ft6 = getFragmentManager();
        final FragmentTransaction transaction3 = FragmentTransactions.beginTransaction(ft6, ft6);
        Fragment fragmentt = getFragmentManager().findFragmentByTag("ADD_NOTE_OPTION_DIALOG");
        if (fragmentt != null) {
            transaction3.remove(fragmentt);
        }
        transaction3.addToBackStack(null);

        noteDialog.textListener = new NotesChangeListener(this);
        noteDialog.show(transaction3, "ADD_NOTE_OPTION_DIALOG");
    }

    /**
     * Inflates a title and subtitle row, translating the title as a key, adds it to noteContainer
     * and makes the note section visible.
     */
    public final void addInfoRow(String title, SpannableStringBuilder content) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.title_subtitle_list_item, extraContainer, false);

        TextView titleView = view.findViewById(R.id.tvTitle);
        TextView subtitleView = view.findViewById(R.id.tvSubtitle);
        view.findViewById(R.id.divider);

        titleView.setText(LocaleManager.translate(title));
        subtitleView.setText(content);

        noteContainer.addView(view);
        noteSectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps this card's id in a one-item approval list and reuses the batch approval request.
     */
    public final void approveCurrentTimecard() {
        TimecardId gson = new TimecardId(timecardId);
        TimecardsApproveList list = new TimecardsApproveList();
        list.timecardIds = new ArrayList<>();
        list.timecardIds.add(gson);
        approveTimecards(list);

    }

    /**
     * Fetches clock events. A completed card only stores them; any other card has its break rows
     * rebuilt from them and its actions enabled.
     */
    public void loadEvents() {

        activeCall = apiClient.getApi().getTimecardEvents(timecardId);
        activeCall.enqueue(new ApiCallback<EventList>() {
            @Override
            public void onResponse(Response<EventList> response) {

                updateProgress(100, true);
                events = response.body();
                if (timecard.status.equalsIgnoreCase("completed")) {
                    return;
                }
                // Clearing rows, breakIndex and segments together keeps the three break lists
                // aligned before they are refilled.
                breaksContainer.removeAllViews();
                breakIndex = -1;
                if (segments != null) segments.clear();
                if (events != null) {
                    List<Event> eventsTimeline = new ArrayList<>(events.timecard_events);
                    List<OSSSegment> breakSegments = new ArrayList<>();
                    OSSSegment currentBreakSegment = null;
                    // Sorting uses Event's natural order, and the pairing below reads the events
                    // in that order.
                    Collections.sort(eventsTimeline);
                    Iterator<Event> ev = eventsTimeline.iterator();

                    // A paid or unpaid break event opens a segment whose duration runs to now, and
                    // the next event of any other type closes it. A paid_break at 12:00 followed
                    // by another event at 12:20 becomes a closed 20 minute break. A break with no
                    // later event keeps a null end, and its row shows "-".
                    while (ev.hasNext()) {
                        Event eventn = ev.next();
                        if (eventn != null && eventn.event_type != null) {
                            if (eventn.event_type.equals("paid_break")
                                    || eventn.event_type.equals("unpaid_break")) {
                                currentBreakSegment = new OSSSegment();
                                currentBreakSegment.start_at = eventn.event_time;
                                currentBreakSegment.type = eventn.event_type;
                                if (currentBreakSegment.start_at != null) {
                                    currentBreakSegment.duration = Math.abs(DateUtils2.minutesBetween(currentBreakSegment.start_at, DateUtils2.format("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
                                }
                                breakSegments.add(currentBreakSegment);

                            } else {
                                if (currentBreakSegment != null) {
                                    currentBreakSegment.end_at = eventn.event_time;
                                    currentBreakSegment.duration = Math.abs(DateUtils2.minutesBetween(currentBreakSegment.start_at, currentBreakSegment.end_at, "yyyy-MM-dd HH:mm:ss"));
                                }
                                currentBreakSegment = null;
                            }
                        }
                        // Removing each event empties only the local copy, not
                        // events.timecard_events.
                        ev.remove();
                    }
                    if (breakSegments.size() > 0) {

                        for (OSSSegment breakn : breakSegments) {
                            addBreakView(breakn.duration, breakn.start_at, breakn.end_at, breakn.type);
                        }
                    }
                }
                setActionsVisible(true);

            }

            @Override
            public void onFailure(ApiError error) {

                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));

                // On failure the clock panel stops reacting to taps.
                clockPanel.setClickable(false);

            }


        });
    }

    /**
     * Asks the server to drop the adjustments. Success clears hasChanges and refetches; failure
     * only shows the error.
     */
    public void revertActuals() {
        activeCall = apiClient.getApi().revertTimecard(timecardId);
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                hasChanges = false;
                fetchTimecard();
            }

            @Override
            public void onFailure(ApiError error) {
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /**
     * Fills the header by status. A completed card shows its day and start–end range once
     * startTime is known. A break shows since when it has run, from last_event_time. A working
     * card shows its clock-start time labelled today, yesterday or with its date. Every branch
     * uses the same background, and the status bar is set last for any status.
     */
    public final void updateHeader() {
        if (timecard.status.equals("completed")) {
            headerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            if (getActivity() instanceof TimecardActivity) {
                ((TimecardActivity) getActivity()).toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            } else if (getActivity() instanceof TimecardActivityBase) {
                ((TimecardActivityBase) getActivity()).toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            }
            if (startTime != null && !startTime.isEmpty()) {

                String shiftDate = DateUtils2.reformatDate(startTime, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMMM");
                dayLabel.setText(shiftDate);
                timeLabel.setText(DateUtils2.reformatDate(startTime, "yyyy-MM-dd HH:mm:ss", "h:mm a") + " - " + DateUtils2.reformatDate(endTime, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            }
        } else if (timecard.status.equals("unpaid_break") ||
                timecard.status.equals("paid_break")
        ) {
            headerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            dayLabel.setText(LocaleManager.translate("TA.Live.Attendance.LiveTimecard"));
            if (getActivity() instanceof TimecardActivityBase) {
                ((TimecardActivityBase) getActivity()).toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            }
            if (timecard.last_event_time != null && !timecard.last_event_time.isEmpty()) {
                timeLabel.setText(LocaleManager.translateWithParams("TA.Live.Attendance.OnBreakSince", new String[]{"time"}, new String[]{DateUtils2.reformatDate(timecard.last_event_time, "yyyy-MM-dd HH:mm:ss", "h:mm a")}));
            }

        } else if (timecard.status.equals("working")) {
            headerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            dayLabel.setText(LocaleManager.translate("TA.Live.Attendance.LiveTimecard"));
            if (getActivity() instanceof TimecardActivityBase) {
                ((TimecardActivityBase) getActivity()).toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timecard_completed_bg));
            }
            if (timecard.clock_start != null && !timecard.clock_start.event_time.isEmpty()) {
                String timeStr = DateUtils2.reformatDate(timecard.clock_start.event_time, "yyyy-MM-dd HH:mm:ss", "h:mm a");
                Date shiftDate = DateUtils2.parseDate(timecard.clock_start.event_time, "yyyy-MM-dd HH:mm:ss");
                String shiftDate2;
                if (DateUtils2.isToday(shiftDate)) {
                    shiftDate2 = LocaleManager.translate("Common.Today");
                } else if (DateUtils.isToday(shiftDate.getTime() + DateUtils.DAY_IN_MILLIS)) {
                    shiftDate2 = LocaleManager.translate("Common.Yesterday");
                } else {
                    shiftDate2 = DateUtils2.reformatDate(timecard.clock_start.event_time, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM");
                }
                timeLabel.setText(LocaleManager.translateWithParams("TA.Live.Attendance.Started.At", new String[]{"day", "time"}, new String[]{shiftDate2, timeStr}));
            }
        }
        setStatusBar((BaseActivity) getActivity(), timecard.status);
    }

    /**
     * For a completed card, stops the live ticker and shows the paid duration. Otherwise it
     * starts, only once, a ticker that shows the time since clock-in every second. Both paths
     * refresh the header at the end.
     */
    public final void updateTotalDisplay() {
        String label = "";

        if (timecard.status.equals("completed")) {
            if (tickHandler != null) {
                tickHandler.removeCallbacks(elapsedTicker);
            }
            paidDuration = timecard.adjusted.duration_paid;

            try {
                String formattedDuration = DateUtils2.formatDuration(DurationFormatter.format(paidDuration));
                label = LocaleManager.translate("Common.Total") + " " + formattedDuration;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Bold runs from the start of the label to the first "h", so "Total 7h 30m" shows
            // "Total 7h" in bold.
            int nthIndex = label.indexOf("h");
            SpannableStringBuilder currentTotalLabel = new SpannableStringBuilder(label);

            currentTotalLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, LocaleManager.translate("Common.Total").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentTotalLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, nthIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.totalView.setText(currentTotalLabel);

        } else {

            // The null check starts the ticker only once per fragment, even though buildSegments
            // calls this method on every save.
            if (tickHandler == null) {
                tickHandler = new Handler();
                elapsedTicker = new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            if (timecard != null && timecard.clock_start != null) {
                                Date date = DateUtils2.parseDate(timecard.clock_start.event_time, "yyyy-MM-dd HH:mm:ss");
                                Date currentDate = DateUtils2.parseDate(DateUtils2.format("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                                // Seconds since clock-in; 3725 seconds is one hour, two minutes
                                // and five seconds. Math.abs turns a clock-in later than now into
                                // a positive count.
                                long elapsed = (currentDate.getTime() - date.getTime()) / 1000L;
                                String formattedDuration = DateUtils2.formatElapsed(Math.abs(elapsed), "%02d:%02d:%02d");
                                String elapsedText = LocaleManager.translate("Common.Total") + " " + formattedDuration;
                                SpannableStringBuilder currentTotalLabel = new SpannableStringBuilder(elapsedText);
                                currentTotalLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, elapsedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                totalView.setText(currentTotalLabel);
                            }
                        }

                        // The ticker reposts itself even while the fragment is not added, so only
                        // removeCallbacks stops the loop.
                        tickHandler.postDelayed(elapsedTicker, 1000);

                    }
                };
                // The first run draws at once instead of a second later.
                elapsedTicker.run();
            }
        }

        updateHeader();
    }

    /**
     * Lets the window draw the status bar, makes the bar transparent and paints the window with
     * the header's drawable.
     */
    private void setStatusBar(BaseActivity activity, String status) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
        window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.timecard_completed_bg));
    }

    /**
     * Returns the position of a row's view id in viewIds, which is also its index in segments and
     * in breaksContainer. An id that is not found gives 0, the first row.
     */
    public final int indexOfView(int viewId) {
        int p = 0;
        Iterator<Integer> m = viewIds.iterator();
        while (m.hasNext()) {
            if (m.next() == viewId) return p;
            p++;
        }
        return 0;
    }

    /**
     * Creates one break row and records it. The row's id is the next breakIndex, and clicks on the
     * row go to segmentClickListener.
     */
    public final void addBreakView(long breakDuration, String breakStart, String breakEnd, final String breakType) {
        breakIndex += 1;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View breakLayout = inflater.inflate(R.layout.timeline_break_list_item, breaksContainer, false);
        breakLayout.setId(breakIndex);
        breakLayout.setOnClickListener(segmentClickListener);
        TextView titleView = breakLayout.findViewById(R.id.tvBreakTitle);
        TextView startTimeView = breakLayout.findViewById(R.id.tvBreakDayStart);
        TextView endTimeView = breakLayout.findViewById(R.id.tvBreakDayEnd);
        TextView breakTag = breakLayout.findViewById(R.id.tvBreakTag);
        ImageView breakIcon = breakLayout.findViewById(R.id.ivBreak);
        LinearLayout breakDayViewGroup = breakLayout.findViewById(R.id.breakDays);

        // On a completed card the edit icon appears only when attendance access is granted and
        // nobody has approved the card. On a live card it appears only when the break has ended.
        boolean showIcon;
        if (timecard.status != null && timecard.status.equals("completed")) {
            showIcon = SessionManager.getInstance().canAccessAttendance(getActivity(), dataRepository) && timecard.approved_by == null;
        } else {
            showIcon = breakEnd != null && !breakEnd.isEmpty();
        }
        if (showIcon) {
            breakIcon.setVisibility(View.VISIBLE);
        } else {
            // A completed card without the icon drops it from the layout and gives the times a 35
            // pixel right margin. A live card keeps the icon's space, invisible.
            if (timecard.status.equals("completed")) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) breakDayViewGroup.getLayoutParams();
                p.rightMargin = 35;
                breakDayViewGroup.requestLayout();
                breakIcon.setVisibility(View.GONE);
            } else {
                breakIcon.setVisibility(View.INVISIBLE);
            }

        }

        // The tag view carries its parent row, which BreakTagClickListener uses to find the
        // segment position.
        breakTag.setTag(breakLayout);
        String breakTitle = LocaleManager.translate("TA.Card.Break");
        titleView.setText(breakTitle);
        startTimeView.setText(DateUtils2.reformatDate(breakStart, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
        if (breakEnd != null) {
            endTimeView.setText(DateUtils2.reformatDate(breakEnd, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
        } else {
            endTimeView.setText("-");
        }

        breakTag.setOnClickListener(new BreakTagClickListener());
        // Types other than unpaid_break are labelled paid.
        String timeDiff = DateUtils2.formatDuration(breakDuration);

        if (breakType.equals("paid_break")) {
            breakTag.setText(FragmentTransactions.startBuilder(timeDiff, " (").append(LocaleManager.translate("Common.Break.Paid")).append(")").toString());
        } else if (breakType.equals("unpaid_break")) {
            breakTag.setText(FragmentTransactions.startBuilder(timeDiff, " (").append(LocaleManager.translate("Common.Break.Unpaid")).append(")").toString());
        } else {
            breakTag.setText(FragmentTransactions.startBuilder(timeDiff, " (").append(LocaleManager.translate("Common.Break.Paid")).append(")").toString());
        }
        OSSSegment sg = new OSSSegment();
        sg.start_at = breakStart;
        sg.end_at = breakEnd;
        sg.start_at_utc = DateUtils2.toUtc(breakStart);
        if (breakEnd != null) sg.end_at_utc = DateUtils2.toUtc(sg.end_at);
        sg.type = breakType;
        // paid_mins is set only for the two known types; any other type keeps the segment's
        // default.
        if (breakType.equals("paid_break")) {
            sg.paid_mins = breakDuration;
        } else if (breakType.equals("unpaid_break")) {
            sg.paid_mins = 0;
        }
        if (segments == null) segments = new ArrayList<>();

        // Inserts before the first break that starts later, and otherwise appends, so segments
        // stays in start order: with breaks at 10:00 and 14:00, a new 12:00 break goes to position
        // 1.
        int pos = segments.size();
        if (segments != null && segments.size() != 0) {
            Date nd = DateUtils2.parseDate(breakStart, "yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < segments.size(); i++) {
                if (nd.before(DateUtils2.parseDate(segments.get(i).start_at, "yyyy-MM-dd HH:mm:ss"))) {
                    pos = i;
                    break;
                }
            }
        }
        // The same position goes into all three lists, which is what lets indexOfView map a row
        // back to its segment.
        segments.add(pos, sg);
        viewIds.add(pos, breakLayout.getId());
        breaksContainer.addView(breakLayout, pos);

        // Clears the candidate times left by isValidBreak.
        pendingStart = "";
        pendingEnd = "";
    }

    /**
     * With an end, shows the end icons and removes the start ones. Without one, hides the start
     * icons but keeps their space, and removes the end ones.
     */
    public final void setIconsVisible(boolean hasEnd) {
        if (hasEnd) {
            startIcon.setVisibility(View.GONE);
            endIcon.setVisibility(View.VISIBLE);
            startIconAlt.setVisibility(View.GONE);
            endIconAlt.setVisibility(View.VISIBLE);
        } else {
            startIcon.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.GONE);
            startIconAlt.setVisibility(View.INVISIBLE);
            endIconAlt.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current breaks as a full timeline. A completed card posts the segment list itself;
     * any other card posts a one-field edit whose value is an encoded timeline.
     */
    public final void saveSegments() {
        ArrayList<OSSSegment> list = buildSegments();
        OSSSegment[] array = list.toArray(new OSSSegment[list.size()]);
        OSSSegmentList seg = new OSSSegmentList();
        seg.ossSegments = array;
        if (timecard.status.equals("completed")) {
            saveAdjustedSegments(seg);
        } else {

            // The encoding is the first segment's UTC start and "@", then for each closed segment
            // its minutes, a letter w, p or u, and "|"; an open segment adds "0" and its letter
            // with no separator. Work 09:00–12:00, a paid break to 12:15 and open work give the
            // start followed by "@180w|15p|0w". An unknown type adds no letter.
            StringBuilder builder = new StringBuilder();
            builder.append(list.get(0).start_at_utc).append("@");

            for (OSSSegment s : list) {
                String type = "";
                switch (s.type) {
                    case "work":
                        type = "w";
                        break;
                    case "paid_break":
                        type = "p";
                        break;
                    case "unpaid_break":
                        type = "u";
                        break;
                }
                if (s.start_at != null && s.end_at != null) {
                    builder.append(DateUtils2.minutesBetween(s.start_at, s.end_at, "yyyy-MM-dd HH:mm:ss") + type).append("|");
                } else if (s.start_at != null && s.end_at == null) {
                    builder.append("0" + type);
                }
            }

            Log.e("timeline", " : " + builder);
            String val = builder.toString();

            // The body is an array holding one attr/value object that names the timeline field.
            com.google.gson.JsonArray done = new com.google.gson.JsonArray();
            com.google.gson.JsonObject event = new com.google.gson.JsonObject();
            event.addProperty("attr", "timeline");
            event.addProperty("value", val);
            done.add(event);

            sendUpdate(done);
        }
    }

    /**
     * Posts field changes and sets the activity result to OK on success. A changed position_id is
     * mapped to its index to update the label and the menu. Otherwise a status of completed, which
     * the clock-out path sends, stops the ticker and reloads through initFromArguments. The
     * response body is not read.
     */
    public void updateTimecardFields(final com.google.gson.JsonObject fields) {
        activeCall = apiClient.getApi().updateTimecard(timecardId, fields);
        activeCall.enqueue(new ApiCallback<OSSTimecard>() {
            @Override
            public void onResponse(Response<OSSTimecard> response) {
                getActivity().setResult(Activity.RESULT_OK);
                if (fields.has("position_id")) {
                    positionIndex = indexOfSkillSetItem(fields.get("position_id").getAsString());
                    positionView.setText(positionNames[positionIndex]);
                    getActivity().invalidateOptionsMenu();
                } else {
                    if (fields.has("status")) {
                        // Only a completed status triggers the reload; other status values change
                        // nothing on screen.
                        if (fields.get("status").getAsString().equals("completed")) {
                            if (tickHandler != null) {
                                tickHandler.removeCallbacks(elapsedTicker);
                            }
                            initFromArguments();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

        });
    }

    /**
     * Posts adjusted segments for a completed card. On success the local timecard takes the sent
     * segments and times, hasChanges turns on so the revert item shows once the menu is rebuilt,
     * and the card is refetched. On failure bindTimes restores the last fetched values.
     */
    public void saveAdjustedSegments(final OSSSegmentList segs) {
        this.updateProgress(0, true);
        activeCall = apiClient.getApi().addTimecardSegments(timecardId, segs);
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                timecard.segments = segs.ossSegments;
                timecard.adjusted.start_time = startTime;
                timecard.adjusted.end_time = endTime;
                hasChanges = true;
                getActivity().invalidateOptionsMenu();
                fetchTimecard();
                getActivity().setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                bindTimes(TimecardFragment.this);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on RESULT_OK with an ACTION extra. "approve" approves this card, and
        // "clockout" completes it with source mobile.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("ACTION")) {
            String action = data.getStringExtra("ACTION");
            if (action.equals("approve")) {
                approveCurrentTimecard();
            } else if (action.equals("clockout")) {
                com.google.gson.JsonObject end = new com.google.gson.JsonObject();
                end.addProperty("status", "completed");
                end.addProperty("source", "mobile");
                this.updateProgress(0, true);
                updateTimecardFields(end);

            }
        }
    }

    /**
     * mutate() gives this menu its own copy of the icon state, so the white tint does not change
     * the shared drawable. The revert item shows only while hasChanges is true.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_timecard, menu);
        menuItem = menu.findItem(R.id.action_revert_actuals);
        final Drawable menuIcon = menuItem.getIcon();
        menuIcon.mutate().setColorFilter(Color.argb(255, 255, 255, 255), android.graphics.PorterDuff.Mode.SRC_IN);
        menuItem.setIcon(menuIcon);

        if (hasChanges) {
            menuItem.setVisible(true);
        } else menuItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Revert asks for confirmation and then runs revertActuals. The position item builds the
     * option list and shows it as a dialog.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        ConfirmDialogFragment revertFragment = null;

        switch (id) {
            case R.id.action_revert_actuals:

                revertFragment = ConfirmDialogFragment.newInstance(LocaleManager.translate("TA.Card.RevertActuals"), LocaleManager.translate("TA.Card.Revert.Confirm"), LocaleManager.translate("Common.Cancel"), LocaleManager.translate("TA.Card.Revert"));

                FragmentManager ft11 = getFragmentManager();
                FragmentTransaction transaction11 = FragmentTransactions.beginTransaction(ft11, ft11);
                Fragment prev12 = getFragmentManager().findFragmentByTag("CONFIRMATION_DIALOG");
                if (prev12 != null) {
                    transaction11.remove(prev12);
                }
                transaction11.addToBackStack(null);

                revertFragment.clickListener = new BaseDialogFragment.ViewClickListener() {
                    @Override
                    public void onClick(View view) {

                        revertActuals();

                    }
                };
                revertFragment.show(transaction11, "CONFIRMATION_DIALOG");
                break;

            case R.id.action_position:

                // A card that is not completed offers only adding a break, and only when the rule
                // allows breaks.
                if (!timecard.status.equals("completed")) {

                    removeOptionAction("add a note");
                    removeOptionAction("delete timecard");

                    if (!breakType.equals("no_break")) {
                        if (!hasOptionWithAction("add a break")) {
                            optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.BreakAdd"), "add a break", R.drawable.ic_baseline_timelapse_24px));
                        }
                    } else {
                        removeOptionAction("add a break");
                    }

                } else {
                    // A completed card's list is built in full the first time, and later only
                    // updated in place.
                    if (optionItems.size() == 0) {

                        if (!breakType.equals("no_break")) {
                            optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.BreakAdd"), "add a break", R.drawable.ic_baseline_timelapse_24px));
                        }
                        if (noteView.getText().toString().isEmpty()) {
                            optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.AddNote"), "add a note", R.drawable.ic_baseline_note_add_24px));
                        } else {
                            optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.EditNote"), "add a note", R.drawable.ic_baseline_post_add_24px));
                        }
                        optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.Delete"), "delete timecard", R.drawable.ic_baseline_delete_24px));

                    } else {

                        if (breakType.equals("no_break")) {
                            removeOptionAction("add a break");

                        } else {
                            if (!hasOptionWithAction("add a break")) {
                                optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.BreakAdd"), "add a break", R.drawable.ic_baseline_timelapse_24px));
                            }
                        }
                        // The note entry is put back at the index removeOptionAction returns, so
                        // it keeps its place in the list.
                        if (!noteView.getText().toString().isEmpty()) {
                            if (hasOptionWithAction("add a note")) {
                                optionItems.add(removeOptionAction("add a note"), new OptionItem(LocaleManager.translate("TA.Card.EditNote"), "add a note", R.drawable.ic_baseline_post_add_24px));
                            }
                        } else {
                            if (hasOptionWithAction("add a note")) {
                                optionItems.add(removeOptionAction("add a note"), new OptionItem(LocaleManager.translate("TA.Card.AddNote"), "add a note", R.drawable.ic_baseline_post_add_24px));
                            }
                        }
                    }
                }

                // showing the options menu
                FragmentManager ft9 = getFragmentManager();
                // A leftover options dialog under this tag is removed before the new one is shown.
                final FragmentTransaction transaction9 = FragmentTransactions.beginTransaction(ft9, ft9);
                Fragment fragmentt = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
                if (fragmentt != null) {
                    transaction9.remove(fragmentt);
                }
                transaction9.addToBackStack(null);

                ContextMenuDialog addOptions = ContextMenuDialog.newInstance(optionItems, this, LocaleManager.translate("Common.Cancel"));
                addOptions.show(transaction9, "OPTION_DIALOG");
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the last item whose action matches and returns its index, or returns -1 and leaves
     * the list unchanged.
     */
    public final int removeOptionAction(String action) {
        int index = -1;
        int i = 0;
        while (i < optionItems.size()) {
            if (optionItems.get(i).action.equals(action)) {
                index = i;
            }
            i++;
        }
        if (index != -1) {
            optionItems.remove(index);
        }
        return index;
    }

    /**
     * Shared click handler for break rows. Only a break that has an end opens the edit dialog, and
     * its save and delete listeners get the row's list position and view.
     */
    public final View.OnClickListener segmentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            int pos = indexOfView(view.getId());
            if (segments.get(pos) != null && segments.get(pos).end_at != null && !segments.get(pos).end_at.isEmpty()) {

                // The list position used by the edit and delete listeners.
                int index = pos;

                BreakDialog dialog = BreakDialog.newInstance(segments.get(index).start_at, segments.get(index).end_at, LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.BreakStart"), LocaleManager.translate("TA.Card.BreakEnd"), false);
                FragmentManager ft10 = getFragmentManager();
                final FragmentTransaction transaction10 = FragmentTransactions.beginTransaction(ft10, ft10);
                Fragment fragmente = getFragmentManager().findFragmentByTag("BREAK_OPTION_DIALOG");
                if (fragmente != null) {
                    transaction10.remove(fragmente);
                }
                transaction10.addToBackStack(null);

                BreakEditListener fl = new BreakEditListener(index, view, TimecardFragment.this);
                dialog.pairListener = fl;
                dialog.confirmListener = new BreakDeleteConfirmListener(index, view, TimecardFragment.this);
                dialog.show(transaction10, "BREAK_OPTION_DIALOG");
            }
        }
    };

    /**
     * Orders segments by their start_at strings; zero-padded "yyyy-MM-dd HH:mm:ss" text sorts in
     * time order.
     */
    public final class SegmentStartComparator implements Comparator {
        @Override
        public final int compare(Object item, Object item2) {
            OSSSegment sg = (OSSSegment) item;
            OSSSegment sg2 = (OSSSegment) item2;
            return sg.start_at.compareToIgnoreCase(sg2.start_at);
        }
    }

    /**
     * Lets the user switch a break between paid and unpaid, only when the rule's break type is
     * "breaks" and the card is completed or the break has ended. The picker starts at 1 for
     * unpaid_break and 0 otherwise, and BreakTypeChoiceListener gets the choice along with the
     * row.
     */
    public final class BreakTagClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (breakType.equals("breaks")) {
                View btView = (View) v.getTag();
                int pos = indexOfView(btView.getId());
                int selected = 0;
                String type = segments.get(pos).type;
                if (timecard.status.equals("completed") || (segments.get(pos).end_at != null && !segments.get(pos).end_at.isEmpty())) {
                    if (type.equals("unpaid_break")) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    String title = LocaleManager.translate("TA.Card.BreakType");
                    String button1 = LocaleManager.translate("Common.Save");
                    NumberPickerFragment n = NumberPickerFragment.newInstance(BreakTypeConstants.BREAK_TYPE_LABELS, title, button1, selected);
                    FragmentManager ftx = getFragmentManager();
                    FragmentTransaction transactionx = FragmentTransactions.beginTransaction(ftx, ftx);
                    Fragment fragmentx = getFragmentManager().findFragmentByTag("PICKER_DIALOG");
                    if (fragmentx != null) {
                        transactionx.remove(fragmentx);
                    }
                    transactionx.addToBackStack(null);
                    n.intListener = new BreakTypeChoiceListener(TimecardFragment.this, btView);
                    n.show(getFragmentManager(), "PICKER_DIALOG");
                }
            }
        }
    }

    public void updateState(int state, boolean force) {
        showProgress(state, force);
    }

    public void reload() {
        fetchTimecard();
    }

    /** Sends changed fields of the timecard (status, position, notes). */
    public void submit(JsonObject fields) {
        updateTimecardFields(fields);
    }

    /**
     * Sends note fields through the same request that submit uses.
     */
    public void saveNotes(JsonObject fields) {
        updateTimecardFields(fields);
    }

    /**
     * The ticker reposts itself, so it has to be removed here or it keeps running after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (tickHandler != null) {
            tickHandler.removeCallbacks(elapsedTicker);
        }
        super.onDestroy();
    }
}
