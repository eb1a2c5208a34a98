/*
 * Shows one month's grid. CalendarAdapter fills the public fields, then the inner DayAdapter
 * renders firstDayOffset blank cells followed by numbered days. When selectable is set, days after
 * today are drawn gray and the rest in the theme colour. Today's cell and the selected date's cell
 * get a circle background. setSelectedDate must run after selectedCalendar exists, since it writes
 * into it.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CalendarView extends LinearLayout {
    public float cellHeight;
    public GridView gridView;
    public Calendar selectedCalendar;
    public Date selectedDate;
    public Calendar today;
    public SimpleDateFormat titleFormat;
    public Calendar displayedMonth;
    /**
     * Blank-cell count for the selected date's month, used to place that date even while another
     * month's offset is in firstDayOffset.
     */
    public int selectedMonthOffset;
    public OSSCustomFontTextView titleView;
    public float gridHeight;
    public AbsListView.LayoutParams cellLayoutParams;
    public int firstDayOffset;

    /**
     * Moves the calendar to the 1st to read that month's offset, then back to the date itself. A
     * null argument is ignored.
     */
    public void setSelectedDate(Date selectedDate) {
        if (null != selectedDate) {
            this.selectedDate = selectedDate;
            selectedCalendar.setTime(this.selectedDate);
            selectedCalendar.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), 1);
            selectedMonthOffset = selectedCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            selectedCalendar.setTime(selectedDate);
        }
    }

    /**
     * Returns -1 when no date is set or it is in another month or year. Otherwise, offset 2 with
     * the 15th gives cell 16.
     */
    private int getSelectedDatePosition() {
        int selectedPosition = -1;
        if ((null != selectedDate) && (selectedCalendar.get(Calendar.MONTH) == displayedMonth.get(Calendar.MONTH)) && (selectedCalendar.get(Calendar.YEAR) == displayedMonth.get(Calendar.YEAR))) {
            selectedPosition = selectedMonthOffset + selectedCalendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
        return selectedPosition;
    }

    public OnDateSelectedListener listener;
    public boolean selectable;
    public DayAdapter dayAdapter;
    public int daysInMonth;
    /**
     * -1 when today is not in the displayed month, so no cell matches it.
     */
    public int todayPosition;

    public CalendarView(Context context) {
        super(context);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public final class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Blank leading cells plus one per day: offset 3 with 30 days gives 33.
            return daysInMonth + firstDayOffset;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView dayView;
            if (null == convertView) {
                dayView = new TextView(getContext());
            } else {
                dayView = (TextView) convertView;
            }
            // Example: position 5 with offset 3 shows "3".
            String title = position < firstDayOffset ? "" : String.valueOf((position - firstDayOffset) + 1);
            dayView.setText(title);
            dayView.setLayoutParams(cellLayoutParams);
            dayView.setGravity(Gravity.CENTER);
            Boolean future = false;


            // Compares year, then month, then the cell against today's cell. A view that is not
            // selectable never draws gray days.
            if (selectable) {
                if (today.get(Calendar.YEAR) == displayedMonth.get(Calendar.YEAR)) {
                    if ((today.get(Calendar.MONTH) == displayedMonth.get(Calendar.MONTH)) && (position > todayPosition)) {
                        future = true;
                    } else if (today.get(Calendar.MONTH) < displayedMonth.get(Calendar.MONTH)) {
                        future = true;
                    }
                } else if (today.get(Calendar.YEAR) < displayedMonth.get(Calendar.YEAR)) {
                    future = true;
                }
            }

            dayView.setTextColor(future ? Color.GRAY : getResources().getColor(R.color.theme_color));

            // Views are recycled, so the background is cleared first; otherwise a circle from an
            // earlier cell would stay.
            dayView.setBackgroundResource(0);

            if ((todayPosition == position) || (getSelectedDatePosition() == position)) {
                dayView.setBackgroundResource(R.drawable.circle);
            }

            return dayView;
        }

    }

}
