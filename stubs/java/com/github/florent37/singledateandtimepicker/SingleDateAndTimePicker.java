// Stand-in for the date-and-time wheel picker of an outside library that no registry serves:
// a platform DatePicker and TimePicker side by side, with the members DateTimePickerFragment calls.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends LinearLayout {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private int stepMinutes = 1;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        addView(datePicker);
        addView(timePicker);
    }

    public void setMinDate(Date date) {
        datePicker.setMinDate(date.getTime());
    }

    public void setMaxDate(Date date) {
        datePicker.setMaxDate(date.getTime());
    }

    public void setStepSizeMinutes(int minutes) {
        stepMinutes = Math.max(1, minutes);
    }

    public void setIsAmPm(boolean amPm) {
        timePicker.setIs24HourView(!amPm);
    }

    public void setDefaultDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    // The chosen day and time, the minutes rounded down to the step size.
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int minute = timePicker.getMinute() / stepMinutes * stepMinutes;
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), minute);
        return calendar.getTime();
    }
}
