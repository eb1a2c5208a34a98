/*
 * Fills a RecyclerView from a list of ShiftListItem entries that are header rows, shift rows or
 * shift-opportunity rows. getItemViewType maps each item to 0, 1 or 2. onCreateViewHolder inflates
 * the matching layout and caches its views in a holder, and onBindViewHolder writes the item into
 * that holder. Shift rows pick the round date icon's color and the status text from the shift's
 * status and context_type, choose a date label relative to today, and highlight the row whose
 * index equals selectedPosition. Both fields are public and set from outside, and the list shows
 * their changes only after the adapter is notified.
 */
package app.schedule2;

import util.DateUtils2;

import app.camera.util.ViewInflater;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.Shift;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ShiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When this is null the count is 0, so the other methods, which index the list directly, are
     * not called for it.
     */
    public ArrayList<ShiftListItem> items;
    /**
     * Adapter position of the highlighted row; only that row gets the white background, the bold
     * date and the timecard clock or coffee icon.
     */
    public int selectedPosition;

    public final class OpportunityViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public OSSUserIcon icon;
        public TextView title;
    
        public OpportunityViewHolder(View view) {
            super(view);
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
    
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public final class ShiftViewHolder extends RecyclerView.ViewHolder {
        public TextView dateLabel;
        /**
         * Text colors read from the layout when the holder is created, so that a row losing the
         * selection can restore them after selection set a dark color.
         */
        public ColorStateList dateLabelColors;
        public TextView locationLabel;
        public OSSCustomFontTextView notesLabel;
        public RelativeLayout rowLayout;
        public TextView statusLabel;
        public TextView timeLabel;
        public OSSUserIcon userIcon;
    
        public ShiftViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList<ShiftListItem> arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final int getItemViewType(int i) {
        super.getItemViewType(i);
        ShiftListItem shiftListItem = this.items.get(i);
        // Opportunity wins when both flags are set, and an item with neither flag is treated as a
        // header (type 0). These numbers must match the checks in onCreateViewHolder.
        return shiftListItem.isOpportunity ? 2 : shiftListItem.isShift ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ShiftListItem shiftListItem = this.items.get(i);
        if (shiftListItem.isShift) {
            ShiftViewHolder shiftViewHolder = (ShiftViewHolder) holder;
            Shift shift = shiftListItem.shift;
            // Offsite shifts show their address label in cerulean; every other address type shows
            // the company name in light gray.
            if (shift.address_type.intValue() == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
                shiftViewHolder.locationLabel.setText(shift.address.label);
                TextView textView = shiftViewHolder.locationLabel;
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.ossColorCerulean));
            } else {
                shiftViewHolder.locationLabel.setText(shift.company.name);
                TextView textView2 = shiftViewHolder.locationLabel;
                textView2.setTextColor(ContextCompat.getColor(textView2.getContext(), R.color.ossLightGray));
            }
            shiftViewHolder.timeLabel.setText(shift.getDisplayTitle());
            // The icon's text is the day of month, pattern "dd", reformatted from the start_at
            // string.
            shiftViewHolder.userIcon.setFullString(DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "dd"));
            // Clears any clock or coffee image that an earlier bind left on this recycled holder.
            shiftViewHolder.userIcon.setImageDrawable(null);
            // Status decides the icon style. "invited" is orange with a swap or invite label, and
            // "applied" is lighter gray. "accepted" with a swap, swap_pending or giveaway context
            // is gray. Any other status, null included, is blue with the start-to-end time range.
            if (shift.status != null && shift.status.equals("invited")) {
                shiftViewHolder.userIcon.setBackground(0);
                shiftViewHolder.userIcon.setBackgroundResource(R.drawable.bg_round_orange_shapedrawable);
                OSSUserIcon userIcon = shiftViewHolder.userIcon;
                userIcon.setTextColor(ContextCompat.getColor(shiftViewHolder.dateLabel.getContext(), R.color.ossWarningTextColor));
                if ("swap_invite".equals(shift.context_type)) {
                    shiftViewHolder.statusLabel.setText(LocaleManager.translate("shifts.status.swap.invitee"));
                } else {
                    shiftViewHolder.statusLabel.setText(LocaleManager.translate("shifts.status.invited.worker"));
                }
            } else if (shift.status == null || !shift.status.equals("applied")) {
                // context_type is null-checked here, so an accepted shift without a context falls
                // to the blue time-range branch.
                if (shift.status != null && shift.status.equals("accepted") && shift.context_type != null && (shift.context_type.equals("swap") || shift.context_type.equals("swap_pending") || shift.context_type.equals("giveaway"))) {
                    shiftViewHolder.userIcon.setBackgroundResource(0);
                    shiftViewHolder.userIcon.setBackground(Color.GRAY);
                    shiftViewHolder.userIcon.setTextColor(Color.WHITE);
                    if (shift.context_type.equals("swap") || shift.context_type.equals("swap_pending")) {
                        shiftViewHolder.statusLabel.setText(LocaleManager.translate("shifts.status.swap.requester"));
                    } else {
                        shiftViewHolder.statusLabel.setText(LocaleManager.translate("shifts.status.giveaway.worker"));
                    }
                } else {
                    shiftViewHolder.userIcon.setImageDrawable(null);
                    shiftViewHolder.userIcon.setBackgroundResource(0);
                    shiftViewHolder.userIcon.setBackground(ContextCompat.getColor(shiftViewHolder.dateLabel.getContext(), R.color.ossBlueLinkColor));
                    shiftViewHolder.userIcon.setTextColor(Color.WHITE);
                    shiftViewHolder.statusLabel.setText(DateUtils2.formatTimeRange(shift.start_at, shift.end_at, "h:mm a", shift.flexi_end_at, true));
                    // Only the selected row with a non-empty timecard status gets an image.
                    // "working" shows a clock and either break status shows a coffee cup; any
                    // other value leaves the icon without an image.
                    if (i == this.selectedPosition && shift.timecard != null && shift.timecard.status != null && !shift.timecard.status.isEmpty()) {
                        if (shift.timecard.status.equalsIgnoreCase("working")) {
                            shiftViewHolder.userIcon.setImage(R.drawable.icn_clock_icon);
                        } else if (shift.timecard.status.equalsIgnoreCase("paid_break") || shift.timecard.status.equalsIgnoreCase("unpaid_break")) {
                            shiftViewHolder.userIcon.setImage(R.drawable.icn_coffee);
                        }
                    }
                }
            } else {
                shiftViewHolder.userIcon.setBackgroundResource(0);
                shiftViewHolder.userIcon.setBackground(ContextCompat.getColor(shiftViewHolder.dateLabel.getContext(), R.color.ossSchedulePickerLighterGrayColor));
                shiftViewHolder.userIcon.setTextColor(Color.WHITE);
                shiftViewHolder.statusLabel.setText(LocaleManager.translate("shifts.status.applied.worker"));
            }
            // When neither start nor end is today, a non-empty timecard status gives "just
            // started", a start on the next day of the same year gives "Tomorrow", and anything
            // else gives the weekday name. When start or end is today, the timecard check comes
            // first and "Today" is the fallback.
            if (!DateUtils2.isToday(DateUtils2.parseDate(shift.start_at, "yyyy-MM-dd HH:mm:ss")) && !DateUtils2.isToday(DateUtils2.parseDate(shift.end_at, "yyyy-MM-dd HH:mm:ss"))) {
                if (shift.timecard != null && shift.timecard.status != null && !shift.timecard.status.isEmpty()) {
                    String translate = LocaleManager.translate("Status.JustStarted");
                    // Sentence-cases the translation (first character upper case, the rest lower),
                    // so "JUST STARTED" becomes "Just started".
                    shiftViewHolder.dateLabel.setText(translate.substring(0, 1).toUpperCase() + translate.substring(1).toLowerCase());
                } else {
                    Date time = new Date();
                    Date startDate = DateUtils2.parseDate(shift.start_at, "yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    Calendar calendar2 = Calendar.getInstance();
                    calendar.setTime(time);
                    calendar2.setTime(startDate);
                    // Compares day-of-year values within one year. If today is day 100, a start on
                    // day 101 gives "Tomorrow", while a start on day 102, or on any day in another
                    // year, gives the weekday from pattern "EEEE".
                    if (calendar.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR) || calendar2.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) != 1) {
                        shiftViewHolder.dateLabel.setText(DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE"));
                    } else {
                        shiftViewHolder.dateLabel.setText(LocaleManager.translate("Common.Tomorrow"));
                    }
                }
            } else if (shift.timecard != null && shift.timecard.status != null && !shift.timecard.status.isEmpty()) {
                String translate2 = LocaleManager.translate("Status.JustStarted");
                shiftViewHolder.dateLabel.setText(translate2.substring(0, 1).toUpperCase() + translate2.substring(1).toLowerCase());
            } else {
                shiftViewHolder.dateLabel.setText(LocaleManager.translate("Common.Today"));
                // Accepted shifts on today replace the icon color chosen above with the warning
                // color.
                if (shift.status != null && shift.status.equals("accepted")) {
                    shiftViewHolder.userIcon.setBackground(ContextCompat.getColor(shiftViewHolder.dateLabel.getContext(), R.color.ossWarningTextColor));
                    shiftViewHolder.userIcon.setTextColor(Color.WHITE);
                    if (shift.rules.allow_mobile_ci) {
                        // Negative once the shift has started. For example, a start 90 minutes ago
                        // gives -5,400,000 ms, which is -5,400 s; the icon turns to the required
                        // color and the label becomes the "ago" text for formatDuration(90)
                        // minutes.
                        long millisUntilStart = DateUtils2.parseDate(shift.start_at, "yyyy-MM-dd HH:mm:ss").getTime() - new Date().getTime();
                        if (TimeUnit.SECONDS.convert(millisUntilStart, TimeUnit.MILLISECONDS) < 0) {
                            shiftViewHolder.userIcon.setBackground(ContextCompat.getColor(shiftViewHolder.dateLabel.getContext(), R.color.ossRequiredColor));
                            shiftViewHolder.userIcon.setTextColor(Color.WHITE);
                            String duration = DateUtils2.formatDuration(Math.abs(TimeUnit.MINUTES.convert(millisUntilStart, TimeUnit.MILLISECONDS)));
                            if (duration != "") {
                                shiftViewHolder.dateLabel.setText(LocaleManager.translateWithParams("Common.DurationAgo", new String[]{"duration"}, new String[]{duration}));
                            }
                        }
                    }
                }
            }
            // Runs after the date label text is set, so the selected row's bold dark styling is
            // applied last; unselected rows get back the layout's own colors.
            if (i == this.selectedPosition) {
                shiftViewHolder.rowLayout.setBackgroundColor(Color.WHITE);
                shiftViewHolder.dateLabel.setTypeface(null, Typeface.BOLD);
                TextView textView3 = shiftViewHolder.dateLabel;
                textView3.setTextColor(ContextCompat.getColor(textView3.getContext(), R.color.ossDarkTextColor));
            } else {
                shiftViewHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
                shiftViewHolder.dateLabel.setTypeface(null, Typeface.NORMAL);
                shiftViewHolder.dateLabel.setTextColor(shiftViewHolder.dateLabelColors);
            }
            // Notes are hidden when null or empty; otherwise they are shown with a leading
            // asterisk, so "Bring badge" appears as "*Bring badge".
            if (shift.notes == null || shift.notes.isEmpty()) {
                shiftViewHolder.notesLabel.setVisibility(View.GONE);
                return;
            }
            shiftViewHolder.notesLabel.setVisibility(View.VISIBLE);
            shiftViewHolder.notesLabel.setText((("*") + shift.notes));
            return;
        }
        // Opportunity rows use fixed translated text and a fixed icon; nothing from the item but
        // the flag is read.
        if (shiftListItem.isOpportunity) {
            OpportunityViewHolder opportunityViewHolder = (OpportunityViewHolder) holder;
            opportunityViewHolder.title.setText(LocaleManager.translate("Schedule.ShiftOpps.Title"));
            opportunityViewHolder.description.setText(LocaleManager.translate("Schedule.ShiftOpps.Desc"));
            opportunityViewHolder.icon.setImage(R.drawable.icn_opportunity);
            return;
        }
        ((HeaderViewHolder) holder).label.setText(shiftListItem.header);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 2 gets the opportunity layout and 0 the header layout; any other value, 1 included,
        // gets the shift layout.
        if (i == 2) {
            View view = ViewInflater.inflate(viewGroup, R.layout.list_item_shift_opportunity, viewGroup, false);
            OpportunityViewHolder opportunityViewHolder = new OpportunityViewHolder(view);
            opportunityViewHolder.title = (TextView) view.findViewById(R.id.title);
            opportunityViewHolder.description = (TextView) view.findViewById(R.id.description);
            opportunityViewHolder.icon = (OSSUserIcon) view.findViewById(R.id.icon);
            return opportunityViewHolder;
        } else if (i == 0) {
            View view = ViewInflater.inflate(viewGroup, R.layout.list_item_header, viewGroup, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            headerViewHolder.label = (TextView) view.findViewById(R.id.label);
            return headerViewHolder;
        } else {
            View view = ViewInflater.inflate(viewGroup, R.layout.list_item_shift, viewGroup, false);
            ShiftViewHolder shiftViewHolder = new ShiftViewHolder(view);
            shiftViewHolder.dateLabel = (TextView) view.findViewById(R.id.date_label);
            shiftViewHolder.dateLabelColors = shiftViewHolder.dateLabel.getTextColors();
            shiftViewHolder.locationLabel = (TextView) view.findViewById(R.id.location_label);
            // The status text is bound to the view with id job_title.
            shiftViewHolder.statusLabel = (TextView) view.findViewById(R.id.job_title);
            shiftViewHolder.timeLabel = (TextView) view.findViewById(R.id.time_label);
            shiftViewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.row_layout);
            shiftViewHolder.userIcon = (OSSUserIcon) view.findViewById(R.id.user_icon);
            shiftViewHolder.notesLabel = (OSSCustomFontTextView) view.findViewById(R.id.shift_notes_label);
            return shiftViewHolder;
        }
    }
}
