/*
 * Displays a flat list that mixes date headers with timecard rows, telling them apart by each
 * entry's isTimecard flag. getItemViewType maps that flag to a view type, onCreateViewHolder
 * inflates the matching layout and caches its views in a holder, and onBindViewHolder fills the
 * holder from the entry at that position. The public items and fragment fields are assigned from
 * outside; getItemCount reads items directly, so it must be set before the list is shown. Tapping
 * a timecard row starts the detail activity with the fragment's timecards and metadata.
 */
package timecard;

import util.DateUtils2;

import app.camera.util.ViewInflater;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.timecard.worker.activity.WorkerTimecardDetailActivity_;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.timecard3.WorkerTimecardsFragment;
import app.timecard.model.TimecardEntry;

public final class TimecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers and timecards interleaved in display order; divider visibility and the click index
     * both depend on this order.
     */
    public ArrayList<TimecardEntry> items;
    /**
     * Used only when a row is tapped, to reach the hosting activity, the fragment's adapter items,
     * timecards and prevMetaData.
     */
    public WorkerTimecardsFragment fragment;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so ids change whenever entries are inserted or removed.
        return i;
    }

    @Override
    public final int getItemViewType(int position) {
        // The superclass result is discarded; timecards get type 1 and headers type 0, and
        // onCreateViewHolder treats any type other than 1 as a header.
        super.getItemViewType(position);
        if (items.get(position).isTimecard)
            return 1;
        else
            return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final TimecardEntry tcEntry = items.get(i);
        // The cast below holds because getItemViewType used this same flag to pick the holder
        // type.
        if (tcEntry.isTimecard) {
            TimecardViewHolder tvh = (TimecardViewHolder) holder;
            final Timecard tc = tcEntry.timecard;
            // Only the adjusted values are rendered; with no adjusted block the row's text views
            // are not updated in this bind, though the click listener is still set.
            if (tc.adjusted != null) {
                String okStartTime, okEndTime;
                // Converts stored timestamps such as "2024-01-05 14:05:00" to a display form like
                // "2:05 PM".
                okStartTime = DateUtils2.formatDate(tc.adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a");
                okEndTime = DateUtils2.formatDate(tc.adjusted.end_time, "yyyy-MM-dd HH:mm:ss", "h:mm a");
                tvh.time.setText(okStartTime + " - " + okEndTime);
                if(tc.isAdjusted){
                    StringBuilder adjustedDate = new StringBuilder();
                    Date date = DateUtils2.parseDate(tc.adjusted.start_time, "yyyy-MM-dd HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one gives
                    // Monday 1 to Saturday 6 and Sunday 0, which is moved to 7; getDayName
                    // therefore receives a Monday-first index from 1 to 7.
                    int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    if(day <= 0)
                        day = 7;
                    adjustedDate.append(DateUtils2.getDayName(day));
                    adjustedDate.append(" (").append(LocaleManager.translate("TA.Card.Adjusted") + ")");
                    tvh.dayLabel.setText(adjustedDate.toString());

                    // Adjusted cards use the orange clock icon with red text; unadjusted ones use
                    // blue.
                    tvh.dateIcon.setBackground(null);
                    tvh.dateIcon.setBackgroundResource(R.drawable.icon_clock_orange);
                    tvh.dateIcon.setTextColor(ContextCompat.getColor( tvh.dayLabel.getContext(), R.color.app_red));
                }
                else {
                    Date date = DateUtils2.parseDate(tc.adjusted.start_time, "yyyy-MM-dd HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    if(day <= 0)
                        day = 7;
                    tvh.dayLabel.setText(DateUtils2.getDayName(day));

                    tvh.dateIcon.setBackground(null);
                    tvh.dateIcon.setBackgroundResource(R.drawable.icon_clock_blue);
                    tvh.dateIcon.setTextColor(ContextCompat.getColor( tvh.dayLabel.getContext(), R.color.app_blue_dark));

                }
                // The icon shows the two-digit day of the month, for example "05".
                tvh.dateIcon.setFullString(DateUtils2.formatDate(tc.adjusted.start_time,
                        "yyyy-MM-dd HH:mm:ss", "dd"));

                String totalTime = DateUtils2.formatDuration(tc.adjusted.duration_paid);
                tvh.hoursWorked.setText(totalTime);
                // Paid and unpaid breaks are added; a total of zero or less clears the text, so a
                // recycled holder does not keep a previous row's break.
                long breakSecs = tc.adjusted.paid_break + tc.adjusted.unpaid_break;
                if (breakSecs > 0) {
                    tvh.breakTime.setText(DateUtils2.formatDuration(breakSecs) + " "
                            + LocaleManager.translate("Status.Break"));
                }
                else
                    tvh.breakTime.setText("");
                //last cell
                if (i >= items.size() - 1) {
                    // Last row always shows its divider; elsewhere it is hidden when the next
                    // entry is a header, so dividers only separate consecutive timecards.
                    tvh.divider.setVisibility(View.VISIBLE);
                } else {
                    if (!items.get(i + 1).isTimecard) {
                        tvh.divider.setVisibility(View.INVISIBLE);
                    } else {
                        tvh.divider.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A new listener is set on every bind and captures this bind's position i.
            tvh.body.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WorkerTimecardsFragment tcFragment = fragment;
                    FragmentActivity activity = tcFragment.getActivity();
                    Intent intent = new Intent(activity, WorkerTimecardDetailActivity_.class);
                    // position of the clicked timecard among the timecard rows only (headers skipped)
                    ArrayList<TimecardEntry> entries = tcFragment.adapter.items;
                    // Counts timecards before the clicked one, skipping headers; for items
                    // [header, A, B, header, C], tapping C gives index 2. Matching is by timecard
                    // id, and if nothing matches the index ends up as the number of timecards.
                    int index = 0;
                    for (TimecardEntry entry : entries) {
                        if (!entry.isTimecard) {
                            continue;
                        }
                        if (entry.timecard.id.equals(entries.get(i).timecard.id)) {
                            break;
                        }
                        index++;
                    }
                    intent.putExtra("index", index);
                    intent.putExtra("timecardsList", tcFragment.timecards);
                    intent.putExtra("prevMetaData", tcFragment.prevMetaData);
                    // A request code below zero makes startActivityForResult behave like
                    // startActivity, so no result is delivered.
                    if (activity instanceof Activity) {
                        activity.startActivityForResult(intent, -1, null);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            HeaderViewHolder hvh = (HeaderViewHolder) holder;
            String stuff = tcEntry.dateHeader;
            // Header text is upper-cased with the default locale.
            hvh.headerText.setText(stuff.toUpperCase());
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the timecard layout; any other value inflates the header layout. Views
        // are found once here and cached on the holder for reuse on every bind.
        if (viewType != 1) {
            View view = ViewInflater.inflate(parent, R.layout.timecard_list_cell, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(view);
            vh.headerText = view.findViewById(R.id.header_txt);
            return vh;
        } else {
            View view = ViewInflater.inflate(parent, R.layout.timecard_list_cell2, parent, false);
            TimecardViewHolder vh = new TimecardViewHolder(view);
            vh.dayLabel = view.findViewById(R.id.day_label);
            vh.hoursWorked = view.findViewById(R.id.hours_worked);
            vh.time = view.findViewById(R.id.time);
            vh.breakTime = view.findViewById(R.id.break_time);
            vh.body = view.findViewById(R.id.row_record_body);
            vh.dateIcon = view.findViewById(R.id.date_icon);
            vh.divider = view.findViewById(R.id.cell_divider);
            return vh;
        }
    }

    /**
     * headerText is assigned by onCreateViewHolder after construction, not by the constructor.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * All view fields stay null until onCreateViewHolder looks them up after construction.
     */
    public final class TimecardViewHolder extends RecyclerView.ViewHolder {

        public OSSCustomFontTextView dayLabel;//day
        public OSSCustomFontTextView hoursWorked;//hours
        public OSSCustomFontTextView time;//time
        public OSSCustomFontTextView breakTime;//breaks
        public OSSUserIcon dateIcon;//date
        public RelativeLayout body;//layout
        public View divider;//divider

        public TimecardViewHolder(View view) {
            super(view);
        }
    }

}
