/*
 * Routes the results of several unrelated Retrofit requests back to the screens that sent them,
 * using one callback class and an integer type code. Each branch casts target to its screen class
 * and changes that screen's fields and views directly. Types 0 to 6 each map to one screen as the
 * class comment lists; any other code treats the target as a timecard fragment and the body as an
 * OSSTimecard. On error, most branches end progress and show the API message translated as a key.
 * On success, they store results, set activity results, reload data, log out or build the timecard
 * detail, which fills summary, time rows, break rows, paid total and approval rows in that order.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.notifications.MorePageFragment;
import network.ApiCallback;
import app.profile2.ConnectionDetailFragment;
import util.DateUtils2;
import duration.DurationFormatter;
import app.camera.util.FragmentTransactions;
import app.timecard2.QuizClickListener;
import app.schedule2.ScheduleFragment;
import app.signin.ApiCallbackAdapter;
import app.timecard3.TimecardBaseFragment;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.shift.employer.InviteWorkerActivity;
import com.telrolin.activity.shift.employer.ShiftSwapPendingActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.timecard.Duration;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.timeoff.activity.employer.EmployerTimeOffDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import retrofit2.Response;

/**
 * Shared callback; the type selects the target:
 * type = 0 -> PasswordChangeFragment
 * type = 1 -> EmployerTimeOffDetailActivity
 * type = 2 -> ConnectionDetailFragment
 * type = 3 -> InviteWorkerActivity
 * type = 4 -> ShiftSwapPendingActivity
 * type = 5 -> ScheduleFragment
 * type = 6 -> MorePageFragment
 * any other type -> TimecardBaseFragment
 */
public final class TypedRetrofitCallback extends ApiCallback {
    /**
     * Picks the branch in both handlers and must match the class of target; each branch casts
     * without checking, so a mismatch throws ClassCastException when the reply arrives.
     */
    private final int type;
    /**
     * The screen that started the request, held as Object so each branch can cast it to its own
     * class.
     */
    private final Object target;

    /**
     * Target comes first and type second; PasswordChangeFragment, for instance, passes itself with
     * 0.
     */
    public TypedRetrofitCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onError(ApiError apiError) {
        // Error handling differs by type: 5 only ends progress, and the default branch only shows
        // the message, without touching progress.
        switch (this.type) {
            case 0 :
                {
                    PasswordChangeFragment passwordChangeFragment = (PasswordChangeFragment)this.target;
                    // Matches PasswordChangeCallback.onError: the message is translated as a key
                    // and the fragment stays open.
                    passwordChangeFragment.showError(passwordChangeFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                    passwordChangeFragment.updateProgress(100, true);
                    break;
                }
            case 1 : {
                EmployerTimeOffDetailActivity employerTimeOffDetailActivity = (EmployerTimeOffDetailActivity)this.target;
                // Activities end progress with setProgress and fragments with updateProgress; each
                // shows the message on its own layout field.
                employerTimeOffDetailActivity.setProgress(100, true);
                employerTimeOffDetailActivity.showError(employerTimeOffDetailActivity.rootLayout, LocaleManager.translate(apiError.getMessage()));
                break;
            }
            case 2: {
                ConnectionDetailFragment connectionDetailFragment = (ConnectionDetailFragment)this.target;
                connectionDetailFragment.updateProgress(100, true);
                connectionDetailFragment.showError(connectionDetailFragment.rootLayout, LocaleManager.translate(apiError.getMessage()));
                break;
            }
            case 3: {
                InviteWorkerActivity inviteWorkerActivity = (InviteWorkerActivity)this.target;
                inviteWorkerActivity.setProgress(100, true);
                inviteWorkerActivity.showError(inviteWorkerActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                break;
            }
            case 4: {
                ShiftSwapPendingActivity shiftSwapPendingActivity = (ShiftSwapPendingActivity)this.target;
                shiftSwapPendingActivity.setProgress(100, true);
                shiftSwapPendingActivity.showError(shiftSwapPendingActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                break;
            }
            case 5: {
                ScheduleFragment scheduleFragment = (ScheduleFragment)this.target;
                scheduleFragment.updateProgress(100, true);
                break;
            }
            case 6: {
                MorePageFragment morePageFragment = (MorePageFragment)this.target;
                morePageFragment.updateProgress(100, true);
                // Type 6 logs out whether the request fails or succeeds.
                morePageFragment.logout();
                break;
            }
            default: {
                TimecardBaseFragment timecardBaseFragment = (TimecardBaseFragment)this.target;
                timecardBaseFragment.showError(timecardBaseFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                break;
            }
        }

    }

    @Override
    public void onSuccess(Response response) {
        switch (this.type) {
            case 0 : {
                // Unlike PasswordChangeCallback, this path shows no confirmation and closes right
                // after ending progress.
                PasswordChangeFragment passwordChangeFragment = (PasswordChangeFragment)this.target;
                if (passwordChangeFragment.isAdded()) {
                    // The new password is read from the field when the reply arrives, not from the
                    // request that was sent.
                    if (passwordChangeFragment.dataRepository.isNetworkAvailable(passwordChangeFragment.getContext())) {
                        ((BaseActivity)passwordChangeFragment.getActivity()).savePassword(passwordChangeFragment.newPasswordField.getText().toString());
                    }

                    // Runs while the fragment is still added, before closeIfAdded pops it.
                    passwordChangeFragment.dataRepository.promptSaveCredentials(passwordChangeFragment.getActivity(), 201);
                    passwordChangeFragment.updateProgress(100, true);
                    passwordChangeFragment.closeIfAdded();
                }
                break;
            }
            case 1 : {
                EmployerTimeOffDetailActivity employerTimeOffDetailActivity = (EmployerTimeOffDetailActivity)this.target;
                employerTimeOffDetailActivity.setProgress(100, true);
                // The body may be null. The id update and reload happen only for a non-null body,
                // but the message of the action sent (approve or decline) is shown in both cases.
                employerTimeOffDetailActivity.timeOff = (OSSTimeOff)response.body();
                if (employerTimeOffDetailActivity.timeOff != null) {
                    employerTimeOffDetailActivity.timeOffId = employerTimeOffDetailActivity.timeOff.id;
                    // The caller sees that something changed.
                    employerTimeOffDetailActivity.setResult(Activity.RESULT_OK);
                    employerTimeOffDetailActivity.loadTimeOff();
                }

                // "decline".equals is null-safe: only the action "decline" selects the declined
                // message, and any other value, null included, selects the approved one.
                employerTimeOffDetailActivity.showError(employerTimeOffDetailActivity.rootLayout, LocaleManager.translate("decline".equals(employerTimeOffDetailActivity.action) ? "M.TimeOff.Request.Declined.Success" : "M.TimeOff.Request.Approved.Success"));
                break;
            }
            case 2: {
                ConnectionDetailFragment connectionDetailFragment = (ConnectionDetailFragment)this.target;
                connectionDetailFragment.updateProgress(100, true);
                // The result is set only when the fragment is attached, but the status change and
                // redraw below happen either way.
                if (connectionDetailFragment.getActivity() != null) {
                    connectionDetailFragment.getActivity().setResult(Activity.RESULT_OK);
                }
                // The status is set locally and showCompany redraws from it; nothing is reloaded
                // from the server.
                connectionDetailFragment.company.status = OSSConnection.CONNECTED_STATUS;
                connectionDetailFragment.showCompany();
                break;
            }
            case 3: {
                InviteWorkerActivity inviteWorkerActivity = (InviteWorkerActivity)this.target;
                inviteWorkerActivity.setProgress(100, true);
                // Only 200 and 204 count as done; any other success code leaves the screen open
                // with progress ended.
                if (response.code() == 200 || response.code() == 204){
                    inviteWorkerActivity.setResult(Activity.RESULT_OK);
                    inviteWorkerActivity.onBackPressed();
                }

                break;
            }
            case 4:
                ShiftSwapPendingActivity shiftSwapPendingActivity = (ShiftSwapPendingActivity)this.target;
                shiftSwapPendingActivity.setProgress(100, true);
                // Same rule as type 3: the activity returns RESULT_OK and goes back only on 200 or
                // 204.
                if (response.code() == 200 || response.code() == 204){
                    shiftSwapPendingActivity.setResult(Activity.RESULT_OK);
                    shiftSwapPendingActivity.onBackPressed();
                }

                break;
            case 5: {
                ScheduleFragment scheduleFragment = (ScheduleFragment)this.target;
                scheduleFragment.updateProgress(100, true);
                // The offered shifts are confirmed, so nothing waits any more: the connections load
                // as ShiftsLoadCallback loads them when nothing waits for confirmation.
                if (SessionManager.dataLoaded) {
                    ServerDataManager.loadConnections(new ApiCallbackAdapter(scheduleFragment, 18));
                }
                break;
            }
            case 6: {
                MorePageFragment morePageFragment = (MorePageFragment)this.target;
                morePageFragment.updateProgress(100, true);
                morePageFragment.logout();
                break;
            }
            // The body is read and stored in the fragment before the isAdded check, so a detached
            // fragment still keeps the new timecard while none of its views are touched.
            default:
                Timecard timecard = ((OSSTimecard)response.body()).timecard;
                TimecardBaseFragment timecardBaseFragment = (TimecardBaseFragment)this.target;
                timecardBaseFragment.timecard = timecard;
                if (timecardBaseFragment.isAdded()) {
                    // The note container becomes visible even when the timecard is null.
                    timecardBaseFragment.noteContainer.setVisibility(View.VISIBLE);
                    if (timecardBaseFragment.timecard != null) {
                        timecardBaseFragment.dateView.setText(timecardBaseFragment.timecard.location.name);

                        // The adjusted range shows only when both ends exist, reformatted from
                        // "yyyy-MM-dd HH:mm:ss" to "h:mm a" and upper-cased; stored times of
                        // 08:00:00 and 14:05:00 give "8:00 AM - 2:05 PM".
                        if (timecardBaseFragment.timecard.adjusted != null && timecardBaseFragment.timecard.adjusted.start_time != null && timecardBaseFragment.timecard.adjusted.end_time != null) {
                            String startString = DateUtils2.reformat(timecardBaseFragment.timecard.adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase();
                            String endString = DateUtils2.reformat(timecardBaseFragment.timecard.adjusted.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase();
                            timecardBaseFragment.startTimeView.setText(startString + " - " + endString);
                        }

                        // Notes are trimmed; with null notes the view keeps whatever text it had.
                        if (timecardBaseFragment.timecard.worker_notes != null) {
                            timecardBaseFragment.endTimeView.setText(timecardBaseFragment.timecard.worker_notes.trim());
                        }

                        String summary = "";
                        String dateString;
                        // An adjusted card with an adjustment time shows the expand icon and
                        // "AdjustedBy <name> - <weekday, day month>", with an empty name when the
                        // adjuster is missing; adj_at is normalized to the same pattern before it
                        // is reformatted.
                        if (timecardBaseFragment.timecard.isAdjusted && timecardBaseFragment.timecard.adj_at != null) {
                            timecardBaseFragment.expandIcon.setVisibility(View.VISIBLE);
                            String adjustedByName = timecardBaseFragment.timecard.adj_by != null ? timecardBaseFragment.timecard.adj_by.name : "";
                            dateString = DateUtils2.normalize(timecardBaseFragment.timecard.adj_at, "yyyy-MM-dd HH:mm:ss");
                            summary = LocaleManager.translate("TA.Card.AdjustedBy") + " " + adjustedByName + " - " + DateUtils2.reformat(dateString, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM");
                        } else {
                            timecardBaseFragment.expandIcon.setVisibility(View.GONE);
                            // Unadjusted cards describe the shift instead: its scheduled range,
                            // not upper-cased here, or the unscheduled label.
                            if (timecardBaseFragment.timecard.shift.scheduled) {
                                String startString = DateUtils2.reformat(timecardBaseFragment.timecard.shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
                                String endString = DateUtils2.reformat(timecardBaseFragment.timecard.shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
                                summary = LocaleManager.translate("Common.Scheduled") + " " + startString + " - " + endString;
                            } else {
                                summary = LocaleManager.translate("Common.UnscheduledShift");
                            }
                        }

                        timecardBaseFragment.totalView.setText(summary);
                        timecardBaseFragment.startLabelView.setText(LocaleManager.translate("TA.Card.ClockIn"));
                        timecardBaseFragment.endLabelView.setText(LocaleManager.translate("TA.Card.ClockOut"));
                        timecardBaseFragment.overtimeView.setText(LocaleManager.translate("TA.Card.Position"));
                        // A non-empty position title wins; otherwise the shift's skill set id is
                        // looked up among the session's skill-set items.
                        if (timecardBaseFragment.timecard.shift.position_title != null && !timecardBaseFragment.timecard.shift.position_title.equals("")) {
                            timecardBaseFragment.overtimeValueView.setText(timecardBaseFragment.timecard.shift.position_title);
                        } else {
                            Integer skillSetId = timecardBaseFragment.timecard.shift.skill_set_id;
                            String positionValue = "";

                            OSSSkillSetItem[] skillSetItems = SessionManager.getInstance().skillSetItems;
                            if (skillSetItems != null) {
                                // Ids are compared with equals, so boxed values match by number.
                                // The first match wins and shows its title, or else the name from
                                // OSSSkillList; no match, or no items, leaves the value empty.
                                for (OSSSkillSetItem item : skillSetItems) {
                                    if (item.skill_set_id.equals(skillSetId)) {
                                        if (item.title != null) {
                                            positionValue = item.title;
                                        } else {
                                            positionValue = OSSSkillList.getSkillName(item.skill_set_id);
                                        }

                                        break;
                                    }
                                }
                            }

                            timecardBaseFragment.overtimeValueView.setText(positionValue);
                        }

                        if (timecardBaseFragment.timecard.shift.sections != null) {
                            Context context = timecardBaseFragment.getActivity();
                            ArrayList<String> sectionList = new ArrayList<>();
                            // StringTokenizer treats each character of the resource string as a
                            // delimiter and drops empty tokens, so a sections string made only of
                            // delimiters yields an empty list and shows the "None" label.
                            StringTokenizer st = new StringTokenizer(timecardBaseFragment.timecard.shift.sections, context.getString(R.string.section_split_token));

                            while (st.hasMoreTokens()) {
                                sectionList.add(st.nextToken());
                            }

                            timecardBaseFragment.breakStartView.setText(LocaleManager.translate("Shift.Section"));
                            // Tokens are joined with ", ", so sections A and B show as "A, B".
                            timecardBaseFragment.breakEndView.setText(sectionList.size() > 0 ? TextUtils.join(", ", sectionList) : LocaleManager.translate("Common.None"));
                        } else {
                            // Without sections, the whole row is hidden.
                            timecardBaseFragment.breakRow.setVisibility(View.GONE);
                        }

                        // A card without an adjusted section was not adjusted: its actual times and
                        // breaks stand for the adjusted ones below.
                        Duration adjusted = timecardBaseFragment.timecard.adjusted != null ? timecardBaseFragment.timecard.adjusted : timecardBaseFragment.timecard.actual;
                        // For clock-in, when the actual and adjusted times differ, both are joined
                        // with a space and the actual part is passed for striking. Equal values,
                        // or a card with no adjusted section, show the actual time alone.
                        if (timecardBaseFragment.timecard.actual.start_time != null && adjusted.start_time != null) {
                            dateString = DateUtils2.reformat(timecardBaseFragment.timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase();
                            String newDateString = DateUtils2.reformat(adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase();
                            if (!timecardBaseFragment.timecard.actual.start_time.equals(adjusted.start_time)) {
                                timecardBaseFragment.setStruckText(timecardBaseFragment.breakLabelView, FragmentTransactions.join(dateString, " ", newDateString), dateString, true);
                            } else {
                                timecardBaseFragment.breakLabelView.setText(dateString);
                            }
                        }

                        // Clock-out follows the same rule in breakValueView.
                        if (timecardBaseFragment.timecard.actual.end_time != null && adjusted.end_time != null) {
                            dateString = DateUtils2.reformat(timecardBaseFragment.timecard.actual.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase();
                            String newDateString = DateUtils2.reformat(adjusted.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase();
                            if (!timecardBaseFragment.timecard.actual.end_time.equals(adjusted.end_time)) {
                                timecardBaseFragment.setStruckText(timecardBaseFragment.breakValueView, FragmentTransactions.join(dateString, " ", newDateString), dateString, true);
                            } else {
                                timecardBaseFragment.breakValueView.setText(dateString);
                            }
                        }

                        // Inflated against durationBlock for its layout parameters but not
                        // attached, so it can be inserted at a chosen index. A second inflation
                        // follows because one view cannot be added twice.
                        View breakBlockRow = timecardBaseFragment.getActivity().getLayoutInflater().inflate(R.layout.detail_row, timecardBaseFragment.durationBlock, false);
                        TextView labelTextView = (TextView)breakBlockRow.findViewById(R.id.label_text_view);
                        TextView valueTextView = (TextView)breakBlockRow.findViewById(R.id.value_text_view);
                        // Position of the unpaid break row: after the paid break row if one was added
                        int rowIndex = 0;
                        // The paid row appears when either the actual or the adjusted paid break
                        // is above zero. It is inserted at index 0, ahead of durationBlock's
                        // existing children.
                        if (timecardBaseFragment.timecard.actual.paid_break > 0 || adjusted.paid_break > 0) {
                           String paidBreakLabel = LocaleManager.translate("Common.Break.Paid");
                           // Upper-cases only the first character of the translation; a
                           // translation of "paid" becomes "Paid".
                           paidBreakLabel = paidBreakLabel.substring(0, 1).toUpperCase() + paidBreakLabel.substring(1);
                           labelTextView.setText(LocaleManager.translate("TA.Card.Breaks") + " (" + paidBreakLabel + ")");
                            String actualString = TimecardBaseFragment.formatDuration(timecardBaseFragment.timecard.actual.paid_break);
                            String adjustedString = TimecardBaseFragment.formatDuration(adjusted.paid_break);
                            // Differing durations show as "actual adjusted", with the actual part
                            // passed for striking; equal ones show once.
                            if (timecardBaseFragment.timecard.actual.paid_break != adjusted.paid_break) {
                                timecardBaseFragment.setStruckText(valueTextView, FragmentTransactions.join(actualString, " ", adjustedString), actualString, false);
                            } else {
                                valueTextView.setText(actualString);
                            }

                            breakBlockRow.setId(0);
                            timecardBaseFragment.durationBlock.addView(breakBlockRow, 0);
                            // Moves the unpaid row's slot to just after the paid row.
                            rowIndex = 1;
                        }

                       breakBlockRow = timecardBaseFragment.getActivity().getLayoutInflater().inflate(R.layout.detail_row, timecardBaseFragment.durationBlock, false);
                        labelTextView = (TextView)breakBlockRow.findViewById(R.id.label_text_view);
                        valueTextView = (TextView)breakBlockRow.findViewById(R.id.value_text_view);
                        if (timecardBaseFragment.timecard.actual.unpaid_break > 0 || adjusted.unpaid_break > 0) {
                            String unpaidBreakLabel = LocaleManager.translate("Common.Break.Unpaid");
                            unpaidBreakLabel = unpaidBreakLabel.substring(0, 1).toUpperCase() + unpaidBreakLabel.substring(1);
                            labelTextView.setText(LocaleManager.translate("TA.Card.Breaks") + " (" + unpaidBreakLabel + ")");
                            String actualString = TimecardBaseFragment.formatDuration(timecardBaseFragment.timecard.actual.unpaid_break);
                            String adjustedString = TimecardBaseFragment.formatDuration(adjusted.unpaid_break);
                            if (timecardBaseFragment.timecard.actual.unpaid_break != adjusted.unpaid_break) {
                                timecardBaseFragment.setStruckText(valueTextView, FragmentTransactions.join(actualString, " ", adjustedString), actualString, false);
                            } else {
                                valueTextView.setText(actualString);
                            }

                            // The row's id equals its index: with both breaks, the paid row sits
                            // at 0 and the unpaid at 1; with only an unpaid break, it goes to 0.
                            breakBlockRow.setId(rowIndex);
                            timecardBaseFragment.durationBlock.addView(breakBlockRow, rowIndex);
                        }

                       summary = "";

                       try {
                            // The paid total always comes from adjusted, which is the actual
                            // section when no adjustment exists. If duration_paid cannot be
                            // parsed, summary stays empty and only the stack trace is printed.
                            summary = LocaleManager.translate("Common.Total") + "  " + TimecardBaseFragment.formatDuration(DurationFormatter.parse(adjusted.duration_paid));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        SpannableStringBuilder dateSummary = new SpannableStringBuilder(summary);

                        try {
                            // The "Total" label is bolded by its translated length. With an empty
                            // summary the span runs past the text, and the caught
                            // IndexOutOfBoundsException leaves the text unstyled.
                            dateSummary.setSpan(new StyleSpan(Typeface.BOLD), 0, LocaleManager.translate("Common.Total").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // When the hour abbreviation appears, bold is widened from the start
                            // through its first occurrence; for "Total  8 h 30 min" with "h" as
                            // the label, "Total  8 h" is bold.
                            if (summary.contains(LocaleManager.translate("Common.Duration.Hour.Short"))) {
                                int hourIndex = summary.indexOf(LocaleManager.translate("Common.Duration.Hour.Short"));
                                dateSummary.setSpan(new StyleSpan(Typeface.BOLD), 0, hourIndex + LocaleManager.translate("Common.Duration.Hour.Short").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }



                        timecardBaseFragment.remarksView.setText(dateSummary);

                        // The declaration row shows when there is at least one quiz or disclaimer.
                        // Quiz rows are appended first, then disclaimer rows, each in array order.
                        if (timecardBaseFragment.timecard.disclaimers != null && timecardBaseFragment.timecard.disclaimers.length > 0 || timecardBaseFragment.timecard.quizzes != null && timecardBaseFragment.timecard.quizzes.length > 0) {
                            timecardBaseFragment.approvalRow.setVisibility(View.VISIBLE);
                            timecardBaseFragment.approvalText.setText(LocaleManager.translate("Common.ClockOut.Declaration"));
                            List<Timecard.Quiz> quizList = timecardBaseFragment.timecard.quizzes != null ? Arrays.asList(timecardBaseFragment.timecard.quizzes) : null;
                            List<Timecard.Disclaimer> disclaimerList = timecardBaseFragment.timecard.disclaimers != null ? Arrays.asList(timecardBaseFragment.timecard.disclaimers) : null;
                            if (quizList != null && quizList.size() > 0) {
                                for (Timecard.Quiz quiz : quizList) {
                                    LayoutInflater approvalInflater = LayoutInflater.from(timecardBaseFragment.getActivity());
                                    View approvalRow = approvalInflater.inflate(R.layout.row_approval, timecardBaseFragment.approvalContainer, false);
                                    TextView approvalName = approvalRow.findViewById(R.id.text1);
                                    TextView approvalValue = approvalRow.findViewById(R.id.text2);
                                    approvalRow.findViewById(R.id.row_icon);
                                    approvalName.setText(LocaleManager.translate(quiz.export_title));
                                    // Value type 0: amount in cents, shown in the location's currency
                                    if (quiz.value_type == 0) {
                                        // An actual value of "1250" is formatted as 12.50 in the
                                        // location's currency; an adjusted amount is formatted
                                        // only when present.
                                        String actualValue = AppUtils.formatCurrency(Double.valueOf(quiz.actual_value) / 100.0D, timecardBaseFragment.timecard.location.currency);
                                        String adjValue = quiz.adjusted_value != null ? AppUtils.formatCurrency(Double.valueOf(quiz.adjusted_value) / 100.0D, timecardBaseFragment.timecard.location.currency) : null;
                                        // Differences are judged on the raw strings,
                                        // case-insensitively, before any formatting.
                                        if (quiz.adjusted_value != null && !quiz.actual_value.equalsIgnoreCase(quiz.adjusted_value)) {
                                            timecardBaseFragment.setStruckText(approvalValue, FragmentTransactions.join(actualValue, " ", adjValue), actualValue, true);
                                        } else {
                                            approvalValue.setText(actualValue);
                                        }
                                    } else if (quiz.adjusted_value != null && !quiz.actual_value.equalsIgnoreCase(quiz.adjusted_value)) {
                                        timecardBaseFragment.setStruckText(approvalValue, quiz.actual_value + " " + quiz.adjusted_value, quiz.actual_value, true);
                                    } else {
                                        approvalValue.setText(String.valueOf(quiz.actual_value));
                                    }

                                    timecardBaseFragment.approvalContainer.addView(approvalRow);
                                    // Only quiz rows get a click listener; disclaimer rows are
                                    // display-only.
                                    approvalRow.setOnClickListener(new QuizClickListener(timecardBaseFragment, quiz, 1));
                                }
                            }

                           if(disclaimerList != null && disclaimerList.size() > 0) {
                                for (Timecard.Disclaimer disclaimer : disclaimerList) {
                                    LayoutInflater disclaimerInflater = LayoutInflater.from(timecardBaseFragment.getActivity());
                                    View disclaimerRow =  disclaimerInflater.inflate(R.layout.row_approval, timecardBaseFragment.approvalContainer, false);
                                    TextView disclaimerName = disclaimerRow.findViewById(R.id.text1);
                                    TextView disclaimerValue = disclaimerRow.findViewById(R.id.text2);
                                    disclaimerRow.findViewById(R.id.row_icon);
                                    disclaimerName.setText(disclaimer.name);
                                    // Only a status of "accepted", in any case, shows Accepted;
                                    // every other status shows Declined.
                                    if (disclaimer.status.equalsIgnoreCase("accepted")) {
                                        disclaimerValue.setText(LocaleManager.translate("Disclaimer.Accepted"));
                                    } else {
                                        disclaimerValue.setText(LocaleManager.translate("Disclaimer.Declined"));
                                    }

                                    timecardBaseFragment.approvalContainer.addView(disclaimerRow);
                                }
                            }
                        }

                        return;
                    }
                }
        }
    }
}
