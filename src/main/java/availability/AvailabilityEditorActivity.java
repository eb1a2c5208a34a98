/*
 * Keeps a per-weekday map of Template time ranges, shows the selected day's list in a RecyclerView
 * and returns the whole map as the activity result when back is pressed. selectDay copies the
 * day's list from dayTemplates into the adapter and redraws the day highlights. Tapping a row
 * opens the time range dialog through showTimePickerDialog, and its TemplateTimeSetListener writes
 * the chosen range into dayTemplates and calls selectDay again. A Template whose day_of_week is 0
 * is the "add times" placeholder row, and onBackPressed strips every placeholder before choosing
 * what to return. Ranges are stored as "HH:mm" strings and shown as "h:mm a".
 */
package availability;

import util.DateUtils2;

import app.availability.AvailabilityHelper;
import app.availability.AvailabilityHelper.Weekday;
import app.camera.util.ViewInflater;
import app.datepicker.TimeRangeDialogFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import callbacks.ActivityCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This activity lets the user set available time ranges for each day of the week and
 * returns them as its result.
 **/

public class AvailabilityEditorActivity extends BaseActivity implements ActivityCallbacks {

    // Weekdays
    public RecyclerView timeSlotList;
    /**
     * Each weekday has a layout, a label and a background view. updateDayView colours the label
     * and background by whether the day has ranges, and selectDay clears the layout background of
     * every day except the selected one.
     */
    public LinearLayout mondayLayout;
    public OSSCustomFontTextView mondayLabel;
    public View mondayBackground;
    public LinearLayout tuesdayLayout;
    public OSSCustomFontTextView tuesdayLabel;
    public View tuesdayBackground;
    public LinearLayout wednesdayLayout;
    public OSSCustomFontTextView wednesdayLabel;
    public View wednesdayBackground;
    public LinearLayout thursdayLayout;
    public OSSCustomFontTextView thursdayLabel;
    public View thursdayBackground;
    public LinearLayout fridayLayout;
    public OSSCustomFontTextView fridayLabel;
    public View fridayBackground;
    public LinearLayout saturdayLayout;
    public OSSCustomFontTextView saturdayLabel;
    public View saturdayBackground;
    public LinearLayout sundayLayout;
    public OSSCustomFontTextView sundayLabel;
    public View sundayBackground;

    public Toolbar toolbar;
    public OSSCustomFontTextView titleText;
    /**
     * Rewritten by every updateDayView call with the name of the day being drawn.
     */
    public OSSCustomFontTextView summaryText;
    public ArrayList<Template> templates;
    /**
     * Has to be set before selectDay runs, because selectDay uses it without a null check.
     */
    public TimeSlotAdapter timeSlotAdapter;

    // Templates keyed by day
    public final HashMap<Weekday, ArrayList<Template>> dayTemplates = new HashMap<>();

    // Current selected day
    public Weekday selectedDay = Weekday.MON;

    // Adds the "add times" placeholder entry unless the day already has one or is all day
    public final void ensureDayHasEntry(Weekday day)
    {
        ArrayList<Template> list = dayTemplates.get(day);
        boolean hasEntry = false;

        if (list != null)
        {
            for (Template t : list)
            {
                // A placeholder that is already present ends the search, so a second one is never
                // added.
                if (t.day_of_week == 0)
                {
                    hasEntry = true;
                    break;
                }
                // An all-day range also counts as an entry, so a day covered all day gets no "add
                // times" row.
                if (t.day_of_week != 0 && AvailabilityHelper.isAllDay(t.start_at, t.end_at, "HH:mm"))
                {
                    hasEntry = true;
                }
            }
        } else
        {
            // A new list for a day with no entry reaches the map only through the put below, and
            // only because it then needs a placeholder.
            list = new ArrayList<>();
        }

        if (!hasEntry)
        {
            Template dummy = new Template();
            dummy.day_of_week = 0;
            dummy.start_at = "";
            dummy.end_at = "";
            list.add(dummy);
            // The put matters when the list was created above. For a list already in the map it
            // stores the same list again.
            dayTemplates.put(day, list);
        }
    }

    // Updates the view that highlights days that have time slots available
    public final void updateDayHighlight(Weekday selectedDay) {
        ArrayList<Template> list;

        // A day with no list in the map is not redrawn at all.
        if ((list = dayTemplates.get(selectedDay)) != null)
        {
            // index is the number of rows minus one, so any value above 0 marks the day as having
            // ranges. For example, [placeholder] gives 0 and is not marked, while [placeholder,
            // 9:00-17:00] gives 1 and is marked.
            int index = list.size() - 1;

            if (list.size() == 1)
            {
                Template t = list.get(0);
                // A single all-day range has no placeholder beside it. Raising index to the list
                // size (1) keeps that day marked.
                if (t.day_of_week != 0 && AvailabilityHelper.isAllDay(t.start_at, t.end_at, "HH:mm"))
                {
                    index = list.size();
                }
            }
            switch (selectedDay)
            {
                case SUN:
                    updateDayView(index, sundayBackground, sundayLayout, sundayLabel, Weekday.SUN);
                    break;
                case MON:
                    updateDayView(index, mondayBackground, mondayLayout, mondayLabel, Weekday.MON);
                    break;
                case TUE:
                    updateDayView(index, tuesdayBackground, tuesdayLayout, tuesdayLabel, Weekday.TUE);
                    break;
                case WED:
                    updateDayView(index, wednesdayBackground, wednesdayLayout, wednesdayLabel, Weekday.WED);
                    break;
                case THU:
                    updateDayView(index, thursdayBackground, thursdayLayout, thursdayLabel, Weekday.THU);
                    break;
                case FRI:
                    updateDayView(index, fridayBackground, fridayLayout, fridayLabel, Weekday.FRI);
                    break;
                case SAT:
                    updateDayView(index, saturdayBackground, saturdayLayout, saturdayLabel, Weekday.SAT);
                    break;
                default:
                    break;
            }
        }
    }

    public static void showTimePickerDialog(AvailabilityEditorActivity activity, final Template template, int position) {
        String endTime;
        String startTime;

        boolean isAllDay = false;
        if (template != null)
        {
            isAllDay = AvailabilityHelper.isAllDay(template.start_at, template.end_at, "HH:mm");
        }

        // A null template comes from the placeholder row. That case, and an all-day range, open
        // the dialog at the default range instead of the stored one.
        if (template == null || isAllDay)
        {
            // 9AM - 5PM
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The calendar keeps today's date. Only the time of day matters once it is formatted
            // with "h:mm a".
            startTime = DateUtils2.format(calendar.getTime(), "h:mm a");

            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            endTime = DateUtils2.format(calendar.getTime(), "h:mm a");
        }
        else
        {
            // The stored "HH:mm" strings are converted to the dialog's "h:mm a" pattern.
            // TemplateTimeSetListener converts the picked times back the other way.
            startTime = DateUtils2.reformat(template.start_at, "HH:mm", "h:mm a");
            endTime = DateUtils2.reformat(template.end_at, "HH:mm", "h:mm a");
        }

        TimeRangeDialogFragment timeRangeDialogFragment = new TimeRangeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_ALL_DAY_OPTION", true);
        // Tells the dialog whether the range being edited is all day. It is always false for a new
        // range.
        bundle.putBoolean("IS_ALL_DAY", isAllDay);
        bundle.putString("ALL_DAY_LABEL", "M.Avail.AllDay");
        bundle.putString("POSITIVE_BUTTON_TITLE", "Common.Confirm");
        bundle.putString("NEGATIVE_BUTTON_TITLE", "Common.Cancel");
        bundle.putString("SELECTED_START_TIME", startTime);
        bundle.putString("SELECTED_END_TIME", endTime);
        timeRangeDialogFragment.setArguments(bundle);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A dialog still shown under the same tag is removed in the same transaction, so at most
        // one time picker is added by this method.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("TIME_PICKER_DIALOG");
        if (prev != null)
        {
            fragmentTransaction.remove(prev);
        }
        // Adding the transaction to the back stack lets back close the dialog instead of the
        // activity.
        fragmentTransaction.addToBackStack(null);

        // The listener keeps the template and its row position, so a confirmed edit replaces that
        // same slot in the day's list.
        timeRangeDialogFragment.pairSelectedListener = new TemplateTimeSetListener(activity, template, position);

        timeRangeDialogFragment.show(fragmentTransaction, "TIME_PICKER_DIALOG");
    }

    public final void updateDayView(int index, View dayBackground, LinearLayout dayLayout, OSSCustomFontTextView dayLabel, Weekday day)
    {
        // index > 0 means the day has ranges. It gets a white label and one background drawable,
        // and every other day gets a different colour and drawable.
        if (index > 0)
        {
            dayLabel.setTextColor(Color.WHITE);
            dayBackground.setBackground(ContextCompat.getDrawable(this, 2131230982));
        }
        else {
            dayLabel.setTextColor(ContextCompat.getColor(this, 2131100527));
            dayBackground.setBackground(ContextCompat.getDrawable(this, 2131230983));
        }

        // After selectDay this shows the selected day's name, because updateDayHighlight is called
        // with that day.
        summaryText.setText(DateUtils2.getDayName(day.dayNumber));

        // highlight the selected day
        if (day == selectedDay) {
            dayLayout.setBackground(ContextCompat.getDrawable(this, 2131230984));
        }
    }

    public final void selectDay(Weekday day) {
        selectedDay = day;
        ArrayList<Template> templates = dayTemplates.get(day);
        // The adapter is refilled only when the map has a list for the day.
        if (templates != null)
        {
            if (timeSlotAdapter.templates != null)
            {
                // The adapter keeps its own list, so it is cleared and refilled with the same
                // Template objects. A delete must therefore remove the row from both lists.
                timeSlotAdapter.templates.clear();
            }
            timeSlotAdapter.notifyDataSetChanged();
            timeSlotAdapter.templates.addAll(dayTemplates.get(day));
            timeSlotAdapter.notifyDataSetChanged();
        }
        updateDayHighlight(day);
        // Clears the selection background of the six other days, which is what moves the highlight
        // when the user switches days.
        for (Weekday d : Weekday.values())
        {
            if (d != day)
            {
                switch (d)
                {
                    case MON:
                        mondayLayout.setBackground(null);
                        break;
                    case TUE:
                        tuesdayLayout.setBackground(null);
                        break;
                    case WED:
                        wednesdayLayout.setBackground(null);
                        break;
                    case THU:
                        thursdayLayout.setBackground(null);
                        break;
                    case FRI:
                        fridayLayout.setBackground(null);
                        break;
                    case SAT:
                        saturdayLayout.setBackground(null);
                        break;
                    case SUN:
                        sundayLayout.setBackground(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rows of the selected day. Its list has the same order as the map's list for that day, which
     * lets a delete remove the same index from both.
     */
    // The steps the generated subclass (DayTimeSelectionActivity_) runs on other threads.
    public void initTimeSlots() {
        // Empties the map for every day, so selectDay and updateDayHighlight skip every day until
        // lists are put back.
        dayTemplates.clear();
    }

    public void loadTemplates() {
    }

    /**
     * Redraws every row of the adapter once loading has finished.
     */
    public void onLoadComplete() {
        refreshLayout();
    }

    public void refreshLayout() {
        timeSlotAdapter.notifyDataSetChanged();
    }

    public void reportLoadFailure() {
    }

    public void openNavigation() {
    }

    /**
     * An inner class, so outerActivity can reach the enclosing activity and its dayTemplates and
     * selectedDay.
     */
    public final class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public ArrayList<Template> templates = null;
        /**
         * The delete handler casts this to AvailabilityEditorActivity and reads its map. It has to
         * hold that activity before a row's delete button is tapped.
         */
        public ActivityCallbacks activity = null;

        public TimeSlotAdapter(ArrayList<Template> templates)
        {
            // The field starts out null, so this branch always runs. The adapter then holds a copy
            // of the list it was given, and passing null makes addAll throw.
            if (this.templates == null)
            {
                this.templates = new ArrayList<>();
            }
            this.templates.addAll(templates);
        }

        @Override
        public final int getItemCount()
        {
            return this.templates != null ? this.templates.size() : 0;
        }

        /**
         * Inflates a time slot row and caches its child views in the holder.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View cellTime = ViewInflater.inflate(parent, R.layout.cell_time_slot,
                                           parent, false);
            // The child views are looked up here once and kept in the holder, so binding does no
            // findViewById calls.
            TimeSlotViewHolder timeSlotViewHolder = new TimeSlotViewHolder(cellTime);
            timeSlotViewHolder.start_timeText = cellTime.findViewById(R.id.starttimeText);
            timeSlotViewHolder.deleteButton = cellTime.findViewById(R.id.delete_cal_event);
            timeSlotViewHolder.iconView = cellTime.findViewById(R.id.icon_time);
            timeSlotViewHolder.container = cellTime.findViewById(R.id.cal_date_layout);

            return timeSlotViewHolder;
        }

        public final class TimeSlotViewHolder extends RecyclerView.ViewHolder
        {
            public OSSCustomFontTextView start_timeText;
            public ImageView deleteButton;
            public LinearLayout container;
            public ImageView iconView;

            /**
             * Caches View and it's children into ViewHolder.
             *
             * @param itemView The view to wrap
             */
            public TimeSlotViewHolder(View itemView)
            {
                super(itemView);
            }
        }

        /**
         * Shows the template at the given position and wires up its delete and edit clicks.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            // onCreateViewHolder creates only TimeSlotViewHolder instances, so this cast matches
            // every holder.
            TimeSlotViewHolder timeSlotViewHolder = (TimeSlotViewHolder) holder;
            // position is captured by both click listeners. After a removal, the later rows must
            // be rebound to pick up their new positions.
            final Template template = templates.get(position);
            if (template.day_of_week == 0)
            {
                timeSlotViewHolder.start_timeText.setText(LocaleManager.translate("M.Avail.SelectDayTime.AddTimes"));

                ImageView iconView = timeSlotViewHolder.iconView;
                iconView.setBackground(null);
                iconView.setImageResource(2131231333);
                iconView.setColorFilter(ContextCompat.getColor(iconView.getContext(), 2131099863),
                                        PorterDuff.Mode.SRC_IN);
                // INVISIBLE, unlike GONE, keeps the button's space, so placeholder rows line up
                // with the range rows.
                timeSlotViewHolder.deleteButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                // An all-day range shows the translated label, and any other range shows "start -
                // end" in "h:mm a" form.
                if (AvailabilityHelper.isAllDay(template.start_at, template.end_at, "HH:mm"))
                {
                    timeSlotViewHolder.start_timeText.setText(LocaleManager.translate("M.Avail.AllDay"));
                }
                else
                {
                    timeSlotViewHolder.start_timeText.setText(DateUtils2.reformat(template.start_at, "HH:mm", "h:mm a") + " - " + DateUtils2.reformat(template.end_at,
                                                                                                                             "HH:mm", "h:mm a"));
                }

                // Holders are recycled, so the placeholder's image and tint setup is replaced
                // explicitly when a range row reuses a holder.
                timeSlotViewHolder.iconView.setImageResource(0);
                timeSlotViewHolder.iconView.setBackground(ContextCompat.getDrawable(timeSlotViewHolder.iconView.getContext(), 2131231347));
                timeSlotViewHolder.deleteButton.setBackground(ContextCompat.getDrawable(timeSlotViewHolder.deleteButton.getContext(), 2131231282));
                timeSlotViewHolder.deleteButton.setVisibility(View.VISIBLE);
                timeSlotViewHolder.container.setTag(template);
            }
            timeSlotViewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    {
                        AvailabilityEditorActivity host = (AvailabilityEditorActivity) activity;
                        ArrayList<Template> dayList;
                        HashMap<Weekday, ArrayList<Template>> timesMap = host.dayTemplates;
                        // Nothing is removed unless the selected day has a non-empty list in the
                        // map.
                        if (timesMap != null && (dayList = timesMap.get(host.selectedDay)) != null && dayList.size() > 0)
                        {
                            ArrayList<Template> weekdayList;
                            // Removes the row from the map's list first. That list has the same
                            // order as the adapter's list, so the same index removes the matching
                            // range.
                            dayList.remove(position);
                            TimeSlotAdapter timeSlotAdapter = host.timeSlotAdapter;
                            if ((weekdayList = timeSlotAdapter.templates) != null)
                            {
                                // Whether the row was all day is read before it is removed from
                                // the adapter's list.
                                boolean isAllDay = AvailabilityHelper.isAllDay(
                                        weekdayList.get(position).start_at,
                                        weekdayList.get(position).end_at,
                                        "HH:mm");
                                weekdayList.remove(position);
                                timeSlotAdapter.notifyItemRemoved(position);
                                // Rebinds every row after the removed one so their listeners get
                                // the shifted positions. For example, deleting row 1 of 3 leaves 2
                                // rows and rebinds the range (1, 1).
                                timeSlotAdapter.notifyItemRangeChanged(
                                        position,
                                        timeSlotAdapter.getItemCount() - position);
                                // Deleting the only all-day range leaves the day with no rows.
                                // ensureDayHasEntry adds a placeholder back, and selectDay reloads
                                // the adapter from the map. For example, [all day] becomes [] and
                                // then [placeholder].
                                if (isAllDay)
                                {
                                    AvailabilityEditorActivity aea = timeSlotAdapter.outerActivity();
                                    aea.ensureDayHasEntry(aea.selectedDay);
                                    aea.selectDay(aea.selectedDay);
                                }
                            }
                            host.updateDayHighlight(host.selectedDay);
                        }
                    }
                }
            });
            View.OnClickListener itemOnClickListener = new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // The row is read from the adapter's list at the position captured at bind
                    // time.
                    ArrayList<Template> templates = outerActivity().timeSlotAdapter.templates;

                    final Template t = templates.get(position);
                    if (t != null)
                    {
                        // A day_of_week above 0 is a stored range, which is opened for editing.
                        // The placeholder passes null so the dialog creates a new range.
                        if (t.day_of_week > 0)
                        {
                            showTimePickerDialog(outerActivity(), t, position);
                        }
                        else
                        {
                            showTimePickerDialog(outerActivity(), null, position);
                        }
                    }
                }
            };
            timeSlotViewHolder.container.setOnClickListener(itemOnClickListener);
        }

        final AvailabilityEditorActivity outerActivity()
        {
            return AvailabilityEditorActivity.this;
        }
    }

    @Override
    public final void onBackPressed() {
        Intent returnIntent = new Intent();
        for (Weekday d : Weekday.values())
        {
            ArrayList<Template> list = dayTemplates.get(d);
            if (list != null)
            {
                // The iterator's remove is used because removing from the list inside a for-each
                // loop would throw ConcurrentModificationException.
                Iterator<Template> iter = list.iterator();
                while (iter.hasNext())
                {
                    Template t = iter.next();
                    if (t.day_of_week == 0)
                    {
                        iter.remove();
                    }
                }
            }
        }
        // hasRecords is true once any day has at least one real range left after the placeholders
        // were stripped.
        boolean hasRecords = false;
        for (Weekday d : Weekday.values())
        {
            ArrayList<Template> list = dayTemplates.get(d);
            if (list != null && list.size() > 0)
            {
                hasRecords = true;
                break;
            }
        }

        if (hasRecords)
        {
            // The map is passed as a Serializable extra, with day keys and their lists of ranges.
            returnIntent.putExtra("SELECTED_DAYS_TIMES", dayTemplates);
        }
        else
        {
            // The cast picks the String overload, so the caller receives a null extra rather than
            // an empty map when no ranges remain.
            returnIntent.putExtra("SELECTED_DAYS_TIMES", (String) null);
        }
        // The result is set before super.onBackPressed, which finishes the activity.
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
