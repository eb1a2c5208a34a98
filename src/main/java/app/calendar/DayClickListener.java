/*
 * Turns a tap on a month grid cell into year, month and day for the calendar view's listener, read
 * at click time. When selectable is set, dates after now are not passed on.
 */
package app.calendar;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;
import java.util.Date;

public final class DayClickListener implements AdapterView.OnItemClickListener {
    public final CalendarView calendarView;
    public final int year;
    public final int month;

    public DayClickListener(CalendarView calendarView, int year, int month) {
        this.calendarView = calendarView;
        this.year = year;
        this.month = month;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != calendarView.listener) {
            if (calendarView.selectable) {
                Calendar c = Calendar.getInstance();
                // Calendar.getInstance keeps the current time of day, so today's date compares as
                // not after the new Date() taken next and is accepted.
                c.set(year, month, (position - calendarView.firstDayOffset) + 1);

                if (!c.getTime()
                        .after(new Date())) {
                    //future dates disabled
                    calendarView.listener.onDateSelected(year, month, (position - calendarView.firstDayOffset) + 1);
                }
            } else {

                // Without selectable, any cell is passed on without a date check.
                calendarView.listener.onDateSelected(year, month, (position - calendarView.firstDayOffset) + 1);
            }
        }
    }
}
