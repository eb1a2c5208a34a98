/*
 * Takes the start and end pair chosen in a break dialog on the new-timecard screen. If the pair is
 * accepted, it builds a break row from the activity's pending times and records a matching
 * OSSSegment. The segment, the row's view id and the row are inserted at one index chosen by start
 * time, so the activity's segments, viewIds and breaksContainer children stay in step. Both
 * pending times are cleared after a successful add. A rejected pair shows a snackbar and changes
 * nothing.
 */
package app.timecard.handlers;

import util.DateUtils2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

import java.util.ArrayList;
import java.util.Date;

public final class BreakAddListener implements BaseDialogFragment.PairSelectedListener
{
    public final NewTimecardActivity activity;


    public BreakAddListener(NewTimecardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onPairSelected(String startAt, String endAt)
    {
        // Passes -1 where BreakEditListener passes the index of the break being edited. The add
        // goes ahead only when this call returns false.
        boolean validBreak = NewTimecardActivity.isValidBreak(activity, startAt, endAt, -1);

        // The length is measured on the activity's pending pair, not on the arguments. For
        // example, a pending pair of 12:00:00 to 12:00:00 gives 0, which takes the snackbar
        // branch.
        int duration = (int) DateUtils2.minutesBetween(activity.pendingStartAt, activity.pendingEndAt, "yyyy-MM-dd HH:mm:ss");

        if (!validBreak && duration >= 1)
        {
            String breakType;

            // Maps the activity's break mode to a segment type. "breaks" and any unrecognised
            // value give paid_break, and only "unpaid_break" gives an unpaid segment.
            if (activity.breakType.equals("breaks")) {
                breakType = "paid_break";
            } else if (activity.breakType.equals("unpaid_break")) {
                breakType = "unpaid_break";
            } else {
                breakType = "paid_break";
            }

            // From here on, the stored and displayed times are the pending ones. The dialog's own
            // strings were used only in the validity check.
            startAt = activity.pendingStartAt;
            endAt = activity.pendingEndAt;

            // uId is incremented before use and becomes the new row's view id.
            activity.uId += 1;

            // Inflated with breaksContainer as the parent for layout params but not attached, so
            // it can be added below at the sorted index.
            View breakRow = activity.getLayoutInflater().inflate(2131558766, activity.breaksContainer, false);

            breakRow.setId(activity.uId);
            breakRow.setOnClickListener(activity.breakOptionClickListener);

            TextView titleView = breakRow.findViewById(2131361980);
            TextView startTimeView = breakRow.findViewById(2131361983);
            TextView endTimeView = breakRow.findViewById(2131361979);
            TextView durationView = breakRow.findViewById(2131361986);

            LinearLayout container = breakRow.findViewById(2131361984);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // Sets a fixed right margin on the row's inner container, and requestLayout makes the
            // changed params take effect.
            params2.rightMargin = 33;

            container.requestLayout();

            // The duration view carries its row as a tag, so a handler attached to that view can
            // reach the row.
            durationView.setTag(breakRow);

            titleView.setText(LocaleManager.translate("TA.Card.Break"));

            String formattedStart = DateUtils2.reformat(startAt, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            String formattedEnd = DateUtils2.reformat(endAt, "yyyy-MM-dd HH:mm:ss", "h:mm a");

            startTimeView.setText(formattedStart);
            endTimeView.setText(formattedEnd);

            String breakTime = DateUtils2.durationText(startAt, endAt);
            int paidTime = (int) DateUtils2.minutesBetween(startAt, endAt, "yyyy-MM-dd HH:mm:ss");

            // Only in "breaks" mode can the duration be tapped to change the type. In
            // "unpaid_break" mode no such handler is set.
            if (activity.breakType.equals("breaks")) {
                durationView.setOnClickListener(activity.new BreakTypeClickListener());
            }

            // When durationText returns null, the duration view keeps its inflated text and no
            // paid or unpaid label is added.
            if (breakTime != null)
            {
                String breakName;

                if (breakType.equals("paid_break")) {
                    breakName = " (" + LocaleManager.translate("Common.Break.Paid") + ")";
                } else if (breakType.equals("unpaid_break")) {
                    breakName = " (" + LocaleManager.translate("Common.Break.Unpaid") + ")";
                } else {
                    breakName = " (" + LocaleManager.translate("Common.Break.Paid") + ")";
                }

                durationView.setText(FragmentTransactions.startBuilder(breakTime, breakName).toString());
            }

            // Keeps both local and UTC copies of the times. Because breakType is always paid_break
            // or unpaid_break here, paid_mins is either the full length in minutes or 0.
            OSSSegment segment = new OSSSegment();
            segment.start_at = startAt;
            segment.end_at = endAt;
            segment.start_at_utc = DateUtils2.toUtc(startAt);
            segment.end_at_utc = DateUtils2.toUtc(segment.end_at);
            segment.type = breakType;

            if (breakType.equals("paid_break"))
            {
                segment.paid_mins = paidTime;
            }
            else if (breakType.equals("unpaid_break"))
            {
                segment.paid_mins = 0;
            }

            if (activity.segments == null) {
                activity.segments = new ArrayList<>();
            }

            int index = 0;

            // Insert the break before the first segment that starts later
            if (activity.segments != null && activity.segments.size() != 0)
            {
                Date startAtDate = DateUtils2.parseDate(startAt, "yyyy-MM-dd HH:mm:ss");

                boolean foundIndex = false;

                for (int i = 0; i < activity.segments.size(); i++)
                {
                    Date existingSegDate = DateUtils2.parseDate(activity.segments.get(i).start_at, "yyyy-MM-dd HH:mm:ss");

                    // The before test is strict, so a break starting at the same time as an
                    // existing segment goes after it. For example, with segments at 09:00 and
                    // 12:00, a new 12:00 break gets index 2.
                    if (startAtDate.before(existingSegDate))
                    {
                        index = i;
                        foundIndex = true;
                        break;
                    }
                }

                // When no segment starts later, the break is appended. An empty list keeps index
                // 0.
                if (!foundIndex) {
                    index = activity.segments.size();
                }
            }

            // The same index is used for segments, viewIds and breaksContainer, so the three must
            // stay aligned.
            activity.segments.add(index, segment);

            activity.viewIds.add(index, breakRow.getId());

            // The row's tag holds its segment, while the duration view's tag holds the row.
            breakRow.setTag(segment);

            activity.breaksContainer.addView(breakRow, index);

            // Clears the pending pair so the next add or edit does not reuse these times.
            activity.pendingStartAt = "";
            activity.pendingEndAt = "";
        }
        else
        {
            activity.showSnackbar(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidBreakTiming"));
        }
    }
}
