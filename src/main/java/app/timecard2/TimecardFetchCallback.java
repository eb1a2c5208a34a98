/*
 * Fills a timecard screen from a fetched timecard. On success it stores the timecard on the
 * fragment and clears the rows that earlier responses added. A completed timecard gets an approve
 * layout: adjusted times, scheduled-versus-actual rows, break summaries and declaration rows. An
 * open timecard gets a clock-out layout instead. Both states then fill the notes, clock-in photo
 * or map, position, warnings and cost breakdown. Last, it looks up the schedule's break type in
 * the session's cached rules, which runs even when the fragment is no longer added.
 */
package app.timecard2;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import util.DateUtils2;
import network.ApiCallback;
import app.schedule.TimecardActivityBase;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.R;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.Cost;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.TimelineEvent;
import com.telrolin.rest.model.Warning;
import com.telrolin.rest.model.rules.RulesSchedule;
import com.telrolin.rest.model.rules.SchedulesRuleList;
import com.telrolin.rest.model.timecard.ClockStart;
import com.telrolin.rest.model.timecard.Duration;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.imageviews.OSSTimecardIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Receives the result of a timecard request and writes it into the fragment's views and fields. It
 * holds no state of its own apart from the fragment it updates.
 */
public final class TimecardFetchCallback extends ApiCallback<OSSTimecard> {
    /**
     * Fragment that owns every view and field this callback writes. It is read through the local
     * alias f in both callbacks.
     */
    public final TimecardFragment fragment;

    public TimecardFetchCallback(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows progress as finished and reports the failure. The error's message is passed through
     * the translator before it is shown on the coordinator layout.
     */
    @Override
    public final void onFailure(ApiError error) {
        TimecardFragment f = fragment;
        f.showProgress(100, true);
        f.showError(f.coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }

    /**
     * Assumes response.body() is non-null. The timecard is stored and loadEvents runs before any
     * view work, so both happen even when the fragment is detached. Each view block is guarded by
     * isAdded(), because getActivity() and the views are only usable while the fragment is
     * attached.
     */
    @Override
    public final void onResponse(Response<OSSTimecard> response) {
        List<TimelineEvent> timelineEvents;
        TimecardFragment f = fragment;
        f.timecard = response.body().timecard;
        f.loadEvents();
        if (f.isAdded()) {
            f.getActivity().invalidateOptionsMenu();
        }
        // Clears every dynamically filled container before rows are added again, so a repeated
        // response does not append duplicate rows.
        if (f.isAdded()) {
            f.extraContainer.removeAllViews();
            f.toolbarLayout.setVisibility(View.GONE);
            f.noteContainer.removeAllViews();
            f.noteSectionLayout.setVisibility(View.GONE);
            f.wrapperLayout.removeAllViews();
            f.footerContainer.removeAllViews();
            f.linkRow.setVisibility(View.GONE);
            // Break rows and segments are cleared only for a completed timecard, because only that
            // branch rebuilds them through addBreakSegments. breakIndex is reset to -1 together
            // with them so that no index points into the cleared list.
            if (f.timecard.status.equals("completed")) {
                f.breaksContainer.removeAllViews();
                f.breakIndex = -1;
                ArrayList<OSSSegment> arrayList = f.segments;
                if (arrayList != null) {
                    arrayList.clear();
                }
            }
        }
        if (f.isAdded()) {
            f.lowerLayout.setVisibility(View.VISIBLE);
            if (f.getActivity() instanceof TimecardActivityBase && f.timecard.worker != null) {
                ((TimecardActivityBase) f.getActivity()).titleView.setText(f.timecard.worker.name);
            }
            // Shows the actual clock-in time for any status, converted from "yyyy-MM-dd HH:mm:ss"
            // to a 12-hour form such as "9:05 AM". For a completed timecard it is overwritten
            // below with the adjusted start.
            f.startTimeView.setText(DateUtils2.convertDateFormat(f.timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            f.hoursView.setText(LocaleManager.translate("TA.Card.ClockOut"));
            f.titleLabel.setText(LocaleManager.translate("TA.Card.Position"));
            f.dateLabel.setText(LocaleManager.translate("TA.Card.ClockEvents"));
            f.summaryLabel.setText(LocaleManager.translate("TA.Card.ManagerNotes"));
            f.clockPanel.setVisibility(View.GONE);
            // A completed timecard is shown for approval. Any other status falls to the clock-out
            // layout in the else branch further down.
            if (f.timecard.status.equals("completed")) {
                f.setHasOptionsMenu(true);
                f.setActionsVisible(true);
                f.divider.setVisibility(View.GONE);
                f.topLayout.setVisibility(View.VISIBLE);
                f.dividerView.setVisibility(View.VISIBLE);
                f.actionButton.setEnabled(true);
                f.actionButton.setText(LocaleManager.translate("Common.Approve"));
                f.actionButton.setBackgroundResource(R.drawable.button_green_selector);
                // The timecard counts as changed whenever an adjuster is recorded, no matter which
                // values were adjusted.
                if (f.timecard.adj_by == null) {
                    f.hasChanges = false;
                } else {
                    f.hasChanges = true;
                }
                f.getActivity().invalidateOptionsMenu();
                // The fragment's editable start and end are seeded from the adjusted times, so
                // later edits start from the values already shown.
                Duration duration = f.timecard.adjusted;
                f.startTime = duration.start_time;
                f.endTime = duration.end_time;
                f.startTimeView.setText(DateUtils2.convertDateFormat(f.timecard.adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                f.endTimeView.setText(DateUtils2.convertDateFormat(f.timecard.adjusted.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                f.addBreakSegments();
                SessionManager sessionManager = SessionManager.getInstance();
                FragmentActivity activity = f.getActivity();
                PreferenceStore dataRepository = f.dataRepository;
                sessionManager.getClass();
                // The approve button and menus stay visible only for a user with attendance access
                // on a timecard that has no approver yet. An approved timecard, or a user without
                // access, gets the button hidden with INVISIBLE, which keeps its layout space, and
                // loses the options menu and icons.
                if (SessionManager.canAccessAttendance(activity, dataRepository)) {
                    if (f.timecard.approved_by != null) {
                        f.actionButton.setVisibility(View.INVISIBLE);
                        f.setActionsVisible(false);
                        f.setHasOptionsMenu(false);
                        f.setIconsVisible(false);
                    } else {
                        f.actionButton.setVisibility(View.VISIBLE);
                        f.setIconsVisible(true);
                    }
                } else {
                    f.actionButton.setVisibility(View.INVISIBLE);
                    f.setActionsVisible(false);
                    f.setHasOptionsMenu(false);
                    f.setIconsVisible(false);
                }
                f.noteSectionLayout.setVisibility(View.VISIBLE);
                f.noteLabel.setText(LocaleManager.translate("Common.ScheduledVSActuals"));
                // Each row reads "scheduled / shown". When the adjusted time is null or equals the
                // actual time, the actual time is shown. Otherwise the adjusted time is shown with
                // a trailing "*". For example, shift 9:00, actual 9:05 and adjusted 9:00 give
                // "9:00 AM / 9:00 AM*".
                if (f.timecard.adjusted.start_time == null || f.timecard.adjusted.start_time.equals(f.timecard.actual.start_time)) {
                    f.addInfoRow(LocaleManager.translate("TA.Card.Start"), TimecardFragment.boldConcat(DateUtils2.convertDateFormat(f.timecard.shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a") + " / ", DateUtils2.convertDateFormat(f.timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a")));
                } else {
                    f.addInfoRow(LocaleManager.translate("TA.Card.Start"), TimecardFragment.boldConcat(DateUtils2.convertDateFormat(f.timecard.shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a") + " / ", DateUtils2.convertDateFormat(f.timecard.adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a") + "*"));
                }
                if (f.timecard.adjusted.end_time == null || f.timecard.adjusted.end_time.equals(f.timecard.actual.end_time)) {
                    f.addInfoRow(LocaleManager.translate("TA.Card.Finish"), TimecardFragment.boldConcat(DateUtils2.convertDateFormat(f.timecard.shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a") + " / ", DateUtils2.convertDateFormat(f.timecard.actual.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a")));
                } else {
                    f.addInfoRow(LocaleManager.translate("TA.Card.Finish"), TimecardFragment.boldConcat(DateUtils2.convertDateFormat(f.timecard.shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a") + " / ", DateUtils2.convertDateFormat(f.timecard.adjusted.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a") + "*"));
                }
                // Timeline format: "|"-separated entries of minutes followed by w (work), p (paid break) or u (unpaid break)
                String timeline = f.timecard.shift.timeline;
                // A timeline with no 'p' and no 'u' anywhere yields null, and the break rows then
                // come from the totals branch further down. For example, "480w" gives null, while
                // "240w|30u|240w" is parsed.
                if (timeline == null || timeline.isEmpty() || (!timeline.contains("p") && !timeline.contains("u"))) {
                    timelineEvents = null;
                } else {
                    String[] split = timeline.split("\\|");
                    ArrayList<TimelineEvent> arrayList2 = new ArrayList<>();
                    for (String str : split) {
                        TimelineEvent timelineEvent = new TimelineEvent();
                        // Each entry's last character is its type and everything before it is the
                        // minute count. For example, "30u" becomes duration 30 with event
                        // "unpaid_break". Every entry needs a numeric prefix before the type
                        // letter, or parseInt throws.
                        timelineEvent.duration = Integer.parseInt(str.substring(0, str.length() - 1));
                        char charAt = str.charAt(str.length() - 1);
                        if (charAt == 'w') {
                            timelineEvent.event = "work";
                        } else if (charAt == 'p') {
                            timelineEvent.event = "paid_break";
                        } else if (charAt == 'u') {
                            timelineEvent.event = "unpaid_break";
                        }
                        arrayList2.add(timelineEvent);
                    }
                    timelineEvents = arrayList2;
                }
                if (timelineEvents != null) {
                    // Break duration -> number of breaks of that duration
                    LinkedHashMap<Integer, Integer> linkedHashMap = new LinkedHashMap<>();
                    // Holds the same count per duration for paid breaks. Both maps are
                    // LinkedHashMaps, so the rows keep the order in which each duration first
                    // appears in the timeline.
                    LinkedHashMap<Integer, Integer> linkedHashMap2 = new LinkedHashMap<>();
                    Iterator<TimelineEvent> it = timelineEvents.iterator();
                    while (it.hasNext()) {
                        TimelineEvent event = it.next();
                        if (event.event.equals("unpaid_break")) {
                            // Counts repeated durations. For example, "30u|240w|30u" leaves
                            // {30=2}, which renders as "2 x 30m".
                            linkedHashMap.put(event.duration, linkedHashMap.get(event.duration) == null ? 1 : linkedHashMap.get(event.duration) + 1);
                        }
                        if (event.event.equals("paid_break")) {
                            linkedHashMap2.put(event.duration, linkedHashMap2.get(event.duration) == null ? 1 : linkedHashMap2.get(event.duration) + 1);
                        }
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    if (linkedHashMap.size() > 0) {
                        int i = 0;
                        for (Integer num : linkedHashMap.keySet()) {
                            i++;
                            CharSequence charSequence = linkedHashMap.get(num) + " x " + num + "m";
                            spannableStringBuilder.append(charSequence);
                            // Only the first line carries " / " and the unpaid totals label, so a
                            // timeline of "30u|15u" renders as "1 x 30m / <totals>" followed by a
                            // line "1 x 15m".
                            if (i == 1) {
                                spannableStringBuilder.append(" / ");
                                Timecard timecard = f.timecard;
                                spannableStringBuilder.append(TimecardFragment.formatMinutesLabel(timecard.actual.unpaid_break, timecard.adjusted.unpaid_break));
                                // The builder is empty before the first line, so the " / " starts
                                // at charSequence.length(). Bold starts 2 characters
                                // later, at the space after "/". For "2 x 30m" (7 chars) it covers
                                // index 9 to the end.
                                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), charSequence.length() + 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // The separator goes between lines only. The last line is not followed
                            // by one, so the row ends without a blank line.
                            if (i < linkedHashMap.keySet().size()) {
                                spannableStringBuilder.append(System.getProperty("line.separator"));
                            }
                        }
                        f.addInfoRow(LocaleManager.translate("TA.Card.Break.UnpaidBreaks"), spannableStringBuilder);
                    } else if (f.timecard.adjusted.unpaid_break > 0) {
                        spannableStringBuilder.append("/ ");
                        Timecard timecard2 = f.timecard;
                        spannableStringBuilder.append(TimecardFragment.formatMinutesLabel(timecard2.actual.unpaid_break, timecard2.adjusted.unpaid_break));
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        f.addInfoRow(LocaleManager.translate("TA.Card.Break.UnpaidBreaks"), spannableStringBuilder);
                    }
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
                    // Builds paid-break lines in the same way as the unpaid block above. The first
                    // line again carries " / " and the paid totals, with bold starting 2
                    // characters after the label.
                    if (linkedHashMap2.size() > 0) {
                        int i2 = 0;
                        for (Integer num2 : linkedHashMap2.keySet()) {
                            i2++;
                            CharSequence charSequence2 = linkedHashMap2.get(num2) + " x " + num2 + "m";
                            spannableStringBuilder2.append(charSequence2);
                            if (i2 == 1) {
                                spannableStringBuilder2.append(" / ");
                                Timecard timecard3 = f.timecard;
                                spannableStringBuilder2.append(TimecardFragment.formatMinutesLabel(timecard3.actual.paid_break, timecard3.adjusted.paid_break));
                                spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), charSequence2.length() + 2, spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (i2 < linkedHashMap2.keySet().size()) {
                                spannableStringBuilder2.append(System.getProperty("line.separator"));
                                // Applies normal alignment over the last charSequence2.length()
                                // characters of the builder, a range that ends at the separator
                                // just appended.
                                spannableStringBuilder2.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), spannableStringBuilder2.length() - charSequence2.length(), spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        f.addInfoRow(LocaleManager.translate("TA.Card.Break.PaidBreaks"), spannableStringBuilder2);
                    } else if (f.timecard.adjusted.paid_break > 0) {
                        spannableStringBuilder2.append("/ ");
                        Timecard timecard4 = f.timecard;
                        spannableStringBuilder2.append(TimecardFragment.formatMinutesLabel(timecard4.actual.paid_break, timecard4.adjusted.paid_break));
                        spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        f.addInfoRow(LocaleManager.translate("TA.Card.Break.PaidBreaks"), spannableStringBuilder2);
                    }
                } else {
                    // Without a usable timeline, each break row appears when either the actual or
                    // the adjusted total is positive. This is looser than the fallback above,
                    // which checks only the adjusted total. Bold starts at index 2 of " / ", which
                    // is the space before the label.
                    Timecard timecard5 = f.timecard;
                    int i3 = timecard5.adjusted.paid_break;
                    if (i3 > 0 || timecard5.actual.paid_break > 0) {
                        CharSequence formatMinutesLabel = TimecardFragment.formatMinutesLabel(timecard5.actual.paid_break, i3);
                        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(" / ");
                        spannableStringBuilder3.append(formatMinutesLabel);
                        spannableStringBuilder3.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableStringBuilder3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        f.addInfoRow(LocaleManager.translate("TA.Card.Break.PaidBreaks"), spannableStringBuilder3);
                    }
                    Timecard timecard6 = f.timecard;
                    int i4 = timecard6.adjusted.unpaid_break;
                    if (i4 > 0 || timecard6.actual.unpaid_break > 0) {
                        CharSequence formatMinutesLabel2 = TimecardFragment.formatMinutesLabel(timecard6.actual.unpaid_break, i4);
                        SpannableStringBuilder spannableStringBuilder4 = new SpannableStringBuilder(" / ");
                        spannableStringBuilder4.append(formatMinutesLabel2);
                        spannableStringBuilder4.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableStringBuilder4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        f.addInfoRow(LocaleManager.translate("TA.Card.Break.UnpaidBreaks"), spannableStringBuilder4);
                    }
                }
                Timecard.Disclaimer[] disclaimerArr = f.timecard.disclaimers;
                Timecard.Quiz[] quizArr;
                // The declaration section is shown when there is at least one disclaimer or at
                // least one quiz. Quiz rows are added first, then disclaimer rows, all into
                // footerContainer.
                if ((disclaimerArr != null && disclaimerArr.length > 0) || ((quizArr = f.timecard.quizzes) != null && quizArr.length > 0)) {
                    f.declarationLayout.setVisibility(View.VISIBLE);
                    f.titleView.setText(LocaleManager.translate("Common.ClockOut.Declaration"));
                    List<Timecard.Quiz> asList = f.timecard.quizzes != null ? Arrays.asList(f.timecard.quizzes) : null;
                    List<Timecard.Disclaimer> asList2 = f.timecard.disclaimers != null ? Arrays.asList(f.timecard.disclaimers) : null;
                    if (asList != null && asList.size() > 0) {
                        for (Timecard.Quiz quiz : asList) {
                            View inflate = LayoutInflater.from(f.getActivity()).inflate(R.layout.oss_list_item_normal, f.footerContainer, false);
                            TextView textView = (TextView) inflate.findViewById(R.id.nameTextView);
                            TextView textView2 = (TextView) inflate.findViewById(R.id.valueTextView);
                            inflate.findViewById(R.id.dividerView);
                            textView.setText(LocaleManager.translate(quiz.export_title));
                            // A value_type of 0 holds an amount in hundredths of the location's
                            // currency. For example, "1250" is shown as 12.50. Other types show
                            // the raw text. In both cases a differing adjusted value replaces the
                            // actual one, shown fully bold with a trailing "*".
                            if (quiz.value_type == 0) {
                                String adjusted_value = quiz.adjusted_value;
                                if (adjusted_value == null || adjusted_value.equals(quiz.actual_value)) {
                                    textView2.setText(AppUtils.formatCurrency(Double.valueOf(quiz.actual_value).doubleValue() / 100.0d, f.timecard.location.currency));
                                } else {
                                    SpannableStringBuilder spannableStringBuilder5 = new SpannableStringBuilder(AppUtils.formatCurrency(Double.valueOf(quiz.adjusted_value).doubleValue() / 100.0d, f.timecard.location.currency) + "*");
                                    spannableStringBuilder5.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView2.setText(spannableStringBuilder5);
                                }
                            } else if (quiz.adjusted_value == null || quiz.adjusted_value.equals(quiz.actual_value)) {
                                textView2.setText(quiz.actual_value + "");
                            } else {
                                SpannableStringBuilder spannableStringBuilder6 = new SpannableStringBuilder(quiz.adjusted_value + "*");
                                spannableStringBuilder6.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView2.setText(spannableStringBuilder6);
                            }
                            // Each quiz row gets a click listener built from the fragment, that
                            // quiz and 0. Disclaimer rows below get no listener.
                            inflate.setOnClickListener(new QuizClickListener(f, quiz, 0));
                            f.footerContainer.addView(inflate);
                        }
                    }
                    if (asList2 != null && asList2.size() > 0) {
                        Iterator<Timecard.Disclaimer> it2 = asList2.iterator();
                        while (it2.hasNext()) {
                            Timecard.Disclaimer disclaimer = it2.next();
                            View inflate2 = LayoutInflater.from(f.getActivity()).inflate(R.layout.oss_list_item_normal, f.footerContainer, false);
                            TextView textView3 = (TextView) inflate2.findViewById(R.id.nameTextView);
                            TextView textView4 = (TextView) inflate2.findViewById(R.id.valueTextView);
                            inflate2.findViewById(R.id.dividerView);
                            textView3.setText(disclaimer.name);
                            // The status is matched ignoring case. Any status other than
                            // "accepted" is shown as declined.
                            if (disclaimer.status.equalsIgnoreCase("accepted")) {
                                textView4.setText(LocaleManager.translate("Disclaimer.Accepted"));
                            } else {
                                textView4.setText(LocaleManager.translate("Disclaimer.Declined"));
                            }
                            f.footerContainer.addView(inflate2);
                        }
                    }
                }
            } else {
                // For a timecard that is not completed, only the actual start is stored. The
                // button becomes a red clock-out button, and the approve sections are hidden.
                f.startTime = f.timecard.actual.start_time;
                f.actionButton.setText(LocaleManager.translate("TA.Clock.ClockOut"));
                f.actionButton.setVisibility(View.VISIBLE);
                f.actionButton.setBackgroundResource(R.drawable.button_red_selector);
                f.topLayout.setVisibility(View.GONE);
                f.dividerView.setVisibility(View.GONE);
                f.noteSectionLayout.setVisibility(View.GONE);
                f.setActionsVisible(true);
                f.setIconsVisible(true);
            }
            // The steps from here run for both statuses.
            f.headerView.setText(LocaleManager.translate("TA.Card.ClockIn"));
            f.subtitleView.setText(f.timecard.worker_notes);
            if (f.timecard.shift.scheduled) {
                // This scheduled-shift text can be replaced further down by the warnings summary,
                // because the same view is reused.
                f.noteTextView.setText(LocaleManager.translate("Common.Scheduled") + " " + DateUtils2.convertDateFormat(f.timecard.shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a") + " - " + DateUtils2.convertDateFormat(f.timecard.shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            } else {
                f.noteTextView.setText(LocaleManager.translate("Common.UnscheduledShift"));
            }
            f.updateTotalDisplay();
            f.hintLabel.setText(DateUtils2.formatDuration(f.timecard.overtime));
            String str2 = f.timecard.manager_notes;
            if (str2 == null || str2.isEmpty()) {
                // Without manager notes the container is made INVISIBLE rather than GONE, so it
                // still takes up its layout space.
                f.containerLayout.setVisibility(View.INVISIBLE);
            } else {
                f.containerLayout.setVisibility(View.VISIBLE);
                f.noteView.setText(f.timecard.manager_notes);
            }
            ClockStart clockStart = f.timecard.clock_start;
            String bioType;
            Double lat;
            // A biometric value takes priority over location. The type "pic" shows the clock-in
            // photo at 150x150 together with the worker's name, and any other bio type hides the
            // panel even if coordinates exist. Without bio data, a location is shown only when
            // both coordinates are present and neither is exactly 0.0.
            if (clockStart == null || (bioType = clockStart.bio_type) == null || clockStart.bio_value == null) {
                if (clockStart == null || (lat = clockStart.lat) == null || clockStart.lng == null) {
                    f.clockPanel.setVisibility(View.GONE);
                    f.divider.setVisibility(View.GONE);
                } else if (lat.doubleValue() == 0.0d || f.timecard.clock_start.lng.doubleValue() == 0.0d) {
                    f.clockPanel.setVisibility(View.GONE);
                    f.divider.setVisibility(View.GONE);
                } else {
                    f.clockPanel.setVisibility(View.VISIBLE);
                    f.divider.setVisibility(View.VISIBLE);
                    // Builds a 150x150 static map image URL at zoom 16, centred on the clock-in
                    // coordinates. The API key comes from the map_key string resource.
                    String str3 = "https://maps.google.com/maps/api/staticmap?center=" + f.timecard.clock_start.lat + "," + f.timecard.clock_start.lng + "&zoom=16&size=150x150&sensor=false&key=" + f.getString(R.string.map_key);
                    OSSTimecardIcon oSSTimecardIcon = f.timecardIcon;
                    oSSTimecardIcon.bind("", 0, 0, str3);
                }
            } else if (bioType.equals("pic")) {
                f.clockPanel.setVisibility(View.VISIBLE);
                f.divider.setVisibility(View.VISIBLE);
                OSSTimecardIcon oSSTimecardIcon2 = f.timecardIcon;
                oSSTimecardIcon2.bind(f.timecard.worker != null ? f.timecard.worker.name : "", 150, 150, f.timecard.clock_start.bio_value);
            } else {
                f.clockPanel.setVisibility(View.GONE);
                f.divider.setVisibility(View.GONE);
            }
            // The position label comes from the first non-empty source among: the shift's
            // position_title, then the skill name for position_id, then the skill-list name for
            // skill_set_id. The last source needs skill_set_id to be non-null.
            if (f.timecard.shift.position_title == null || f.timecard.shift.position_title.equals("")) {
                Timecard.Shift shift = f.timecard.shift;
                if (shift.position_id != null) {
                    if (TimecardFragment.skillName(shift.position_id) == null || TimecardFragment.skillName(f.timecard.shift.position_id).isEmpty()) {
                        f.positionView.setText(OSSSkillList.getSkillName(f.timecard.shift.skill_set_id.intValue()));
                    } else {
                        f.positionView.setText(TimecardFragment.skillName(f.timecard.shift.position_id));
                    }
                } else {
                    f.positionView.setText(OSSSkillList.getSkillName(shift.skill_set_id.intValue()));
                }
            } else {
                f.positionView.setText(f.timecard.shift.position_title);
            }
            Warning[] warningArr = f.timecard.warnings;
            if (warningArr != null && warningArr.length > 0) {
                // Uses the "Many" text for two or more warnings and the "One" text for a single
                // warning. Both receive the count as the "count" parameter.
                if (warningArr.length > 1) {
                    f.noteTextView.setText(LocaleManager.translateWithParams("TA.Card.Timecard.HasWarnings.Many", new String[]{"count"}, new String[]{String.valueOf(warningArr.length)}));
                } else {
                    f.noteTextView.setText(LocaleManager.translateWithParams("TA.Card.Timecard.HasWarnings.One", new String[]{"count"}, new String[]{String.valueOf(warningArr.length)}));
                }
                f.toolbarLayout.setVisibility(View.VISIBLE);
                f.warningsLabel.setText(LocaleManager.translate("Common.Warnings"));
                f.toolbarLayout.setVisibility(View.VISIBLE);
                // Adds one row per warning into extraContainer. The divider of the last row is
                // hidden, so no line is left under the list.
                for (int i5 = 0; i5 < f.timecard.warnings.length; i5++) {
                    Warning warning = f.timecard.warnings[i5];
                    View inflate3 = LayoutInflater.from(f.getActivity()).inflate(R.layout.oss_reader_normal_cell, f.extraContainer, false);
                    TextView textView5 = (TextView) inflate3.findViewById(R.id.textViewName);
                    TextView textView6 = (TextView) inflate3.findViewById(R.id.textViewValue);
                    View findViewById3 = inflate3.findViewById(R.id.dividerView);
                    textView5.setText(LocaleManager.translate(warning.label));
                    if (warning.value != null) {
                        // A percentage value carries a fraction after ":", e.g. "percentage:0.25"
                        // shows "25%". A blank part after the colon, or no colon, shows "0%".
                        if (warning.value.contains("percentage")) {
                            // Splitting with limit -1 keeps a trailing empty part, so
                            // "percentage:" gives an empty string and shows "0%" instead of
                            // failing on a missing index.
                            String str6 = warning.value.contains(":") ? warning.value.split(":", -1)[1] : "";
                            float parseFloat = (str6 == null || str6.trim().isEmpty()) ? 0.0f : Float.parseFloat(str6) * 100.0f;
                            textView6.setText(String.format("%.0f", Float.valueOf(parseFloat)) + "%");
                        } else {
                            textView6.setText(LocaleManager.translate(warning.value));
                        }
                    }
                    if (i5 == f.timecard.warnings.length - 1) {
                        findViewById3.setVisibility(View.GONE);
                    }
                    f.extraContainer.addView(inflate3);
                }
            } else {
                f.toolbarLayout.setVisibility(View.GONE);
            }
            Cost[] costArr = f.timecard.costs;
            if (costArr != null && costArr.length > 0) {
                f.linkRow.setVisibility(View.VISIBLE);
                f.labelView.setText(LocaleManager.translate("Common.CostBreakdown"));
                f.linkRow.setVisibility(View.VISIBLE);
                for (int i6 = 0; i6 < f.timecard.costs.length; i6++) {
                    Cost cost = f.timecard.costs[i6];
                    View inflate4 = LayoutInflater.from(f.getActivity()).inflate(R.layout.oss_reader_column_left, f.wrapperLayout, false);
                    TextView textView7 = (TextView) inflate4.findViewById(R.id.columnNameTextView);
                    TextView textView8 = (TextView) inflate4.findViewById(R.id.columnValueTextView);
                    inflate4.findViewById(R.id.dividerView);
                    // A generated cost row shows "<duration> / <amount>", where the amount is in
                    // hundredths of the currency. A factor above 1 adds its percentage to the
                    // label; for example, factor 1.5 gives "(150%)". A meal-break penalty shows
                    // only the amount. An addon shows its label without translation. Any other
                    // type adds a row whose text is left unset.
                    if (cost.type.equalsIgnoreCase("generated")) {
                        String l = cost.duration > 0 ? DateUtils2.formatDuration(cost.duration) : "";
                        float f4 = cost.factor * 100.0f;
                        String str7 = String.format("%.0f", Float.valueOf(f4)) + "%";
                        String formatCurrency = AppUtils.formatCurrency(cost.cost / 100.0d, f.timecard.location.currency);
                        if (cost.category.equals("meal_break_penalty")) {
                            textView8.setText(formatCurrency);
                            textView7.setText(LocaleManager.translate(cost.label));
                        } else {
                            textView8.setText(l + " / " + formatCurrency);
                            if (f4 > 100.0f) {
                                textView7.setText(LocaleManager.translate(cost.label) + " (" + str7 + ")");
                            } else {
                                textView7.setText(LocaleManager.translate(cost.label));
                            }
                        }
                    } else if (cost.type.equalsIgnoreCase("addon")) {
                        textView7.setText(cost.label);
                        textView8.setText(AppUtils.formatCurrency(cost.cost / 100.0d, f.timecard.location.currency));
                    } else {
                        Log.e("Error", "Invalid type");
                    }
                    f.wrapperLayout.addView(inflate4);
                }
                // A final total row follows every cost row. total_cost is also in hundredths, and
                // its divider is hidden because it is the last row.
                long j = f.timecard.total_cost;
                View inflate5 = LayoutInflater.from(f.getActivity()).inflate(R.layout.oss_reader_column_left, f.wrapperLayout, false);
                TextView textView9 = (TextView) inflate5.findViewById(R.id.columnNameTextView);
                TextView textView10 = (TextView) inflate5.findViewById(R.id.columnValueTextView);
                inflate5.findViewById(R.id.dividerView).setVisibility(View.GONE);
                textView9.setText(LocaleManager.translate("Common.Total"));
                textView10.setText(AppUtils.formatCurrency(j / 100.0d, f.timecard.location.currency));
                f.wrapperLayout.addView(inflate5);
            } else {
                f.linkRow.setVisibility(View.GONE);
            }
        }
        // The break type is looked up outside the isAdded guard, so it is set even for a detached
        // fragment. The loop does not stop at a match, so if several rules share the schedule id,
        // the last one wins. The rules are copied into a new list before they are iterated.
        String str8 = f.timecard.schedule.id;
        SchedulesRuleList schedulesRuleList = SessionManager.getInstance().schedulesRules;
        boolean z = false;
        if (schedulesRuleList != null && schedulesRuleList.rules.size() > 0) {
            List<RulesSchedule> arrayList3 = new ArrayList<>(schedulesRuleList.rules);
            z = false;
            for (RulesSchedule rulesSchedule : arrayList3) {
                if (rulesSchedule.schedule.id.equals(str8)) {
                    f.breakType = rulesSchedule.break_type;
                    z = true;
                }
            }
        }
        // When the session cache holds no rule for this schedule, the fragment loads the rule
        // itself.
        if (!z) {
            f.loadRule(str8);
        }
        f.fetchTimecardById(f.timecard.schedule.id);
        // For a timecard that is not completed, the options menu is hidden only when the break
        // type is "no_break". This needs breakType to be non-null at this point.
        if (!f.timecard.status.equals("completed")) {
            if (f.breakType.equals("no_break")) {
                f.setHasOptionsMenu(false);
            } else {
                f.setHasOptionsMenu(true);
            }
        }
    }
}
