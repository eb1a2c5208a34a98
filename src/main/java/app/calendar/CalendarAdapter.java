/*
 * Supplies one CalendarView per month to a list, position 0 being January 1970 and each position
 * one month after the previous one. getView inflates a new CalendarView or reuses a recycled one,
 * then applies the shared selected date and selectable flag. It recomputes the month's first-day
 * offset, today's cell, day count, grid height and title. It gives the grid a new DayAdapter and a
 * DayClickListener bound to that year and month. The listener is set on the view last, and
 * DayClickListener reads it at click time.
 */
package app.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CalendarAdapter extends BaseAdapter {
    public final Context context;
    public final CalendarView.OnDateSelectedListener listener;
    public Date selectedDate;
    public final boolean selectable;

    public CalendarAdapter(FragmentActivity context,
                    CalendarView.OnDateSelectedListener listener,
                    Date selectedDate,
                    boolean selectable) {
        this.context = context;
        this.listener = listener;
        this.selectedDate = selectedDate;
        this.selectable = selectable;
    }

    /**
     * 999 months run from January 1970 to March 2053: position 998 gives year 1970 + 83 and month
     * 998 % 12 = 2.
     */
    @Override
    public int getCount() {
        //from 01/1970 to more than 50 years
        return 999;
    }

    /**
     * Items carry no object; the position alone identifies the month.
     */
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
        CalendarView currentView;

        if (null == convertView) {
            // A fresh view needs all these fields, selectedCalendar among them, before
            // setSelectedDate and the month math below touch them.
            currentView = new CalendarView(context);
            currentView.todayPosition = -1;
            currentView.titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            // With a root given, the layout is attached into currentView and the root is returned,
            // so the lookups search the calendar view itself.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_calendar_view, currentView);
            currentView.gridView = (GridView) view.findViewById(R.id.gv_calendar_day);
            currentView.titleView = (OSSCustomFontTextView) view.findViewById(R.id.tv_calendar_month);
            currentView.displayedMonth = Calendar.getInstance();
            currentView.today = Calendar.getInstance();
            currentView.selectedCalendar = Calendar.getInstance();
            currentView.cellHeight = currentView.getResources().getDimension(R.dimen.cell_height);
            // Square cells whose side is cellHeight truncated to whole pixels.
            currentView.cellLayoutParams = new AbsListView.LayoutParams((int) currentView.cellHeight, (int) currentView.cellHeight);

        } else {
            currentView = (CalendarView) convertView;
        }

        // A null date leaves the view's previous selection as it was.
        currentView.setSelectedDate(selectedDate);
        currentView.selectable = selectable;

        // Calendar months are 0-based: position 25 gives year 1972 and month 1, which is February.
        int year = (position / 12) + 1970;
        int month = position % 12;
        currentView.displayedMonth.set(year, month, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the grid starts on Sunday and the offset is 0..6. A
        // month starting on Wednesday gets 3 blank cells.
        currentView.firstDayOffset = currentView.displayedMonth.get(Calendar.DAY_OF_WEEK) - 1;
        if ((currentView.today.get(Calendar.MONTH) == currentView.displayedMonth.get(Calendar.MONTH))
                && (currentView.today.get(Calendar.YEAR) == currentView.displayedMonth.get(Calendar.YEAR))) {
            // Example: offset 3 with today the 10th gives cell 12.
            currentView.todayPosition = (currentView.firstDayOffset + currentView.today.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            currentView.todayPosition = -1;
        }
        // Month is always in 0..11 for non-negative positions. The February rule is Gregorian:
        // 2000 gets 29 days, 1900 would get 28.
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                currentView.daysInMonth = 31;
                break;
            case 3:
            case 5:
            case 8:
            case 10:
                currentView.daysInMonth = 30;
                break;
            case 1:
                currentView.daysInMonth = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
                break;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }

        // Rows are ceil((offset + days) / 7): offset 5 with 31 days gives 36 cells, which is 6
        // rows.
        currentView.gridHeight = ((int) Math.ceil((float) (currentView.firstDayOffset + currentView.daysInMonth) / 7)) * currentView.cellHeight;

        Date date = currentView.displayedMonth.getTime();
        CharSequence title = null == date ? null : currentView.titleFormat.format(date);
        currentView.titleView.setText(title);

        // Each bind gets its own DayAdapter reading this view's freshly set fields.
        currentView.dayAdapter = currentView.new DayAdapter();
        GridView gvCalendar = currentView.gridView;
        gvCalendar.setAdapter(currentView.dayAdapter);
        // Setting the height directly relies on the grid already having layout params from
        // inflation.
        gvCalendar.getLayoutParams()
                .height = (int) currentView.gridHeight;
        // The new listener replaces the one from the previous bind, so clicks report the month
        // shown now.
        gvCalendar.setOnItemClickListener(new DayClickListener(currentView, year, month));

        currentView.dayAdapter.notifyDataSetChanged();
        currentView.listener = listener;
        return currentView;
    }
}
