/*
 * Keeps the time-off request's start and end strings in step with the all-day toggle on the
 * create-request screen. Turning the toggle on snaps both ends to midnight and makes the end
 * exclusive by moving it one day later. Turning it off removes that extra day and fills in clock
 * times: a 9:00–17:00 default, or a quarter-hour slot near now. It writes directly into the
 * activity's timeOff, startDateTime, endDateTime and time labels, so those must be set up before
 * the toggle changes.
 */
package com.telrolin.timeoff.activity.worker;

import app.camera.util.FragmentTransactions;
import util.DateUtils2;

import android.widget.CompoundButton;

import com.telrolin.rest.model.schedule.OSSTimeOff;

import java.util.Calendar;
import java.util.Date;

public final class AllDayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateTimeOffRequestActivity activity;

    public AllDayCheckedListener(CreateTimeOffActivity_ createTimeOffActivity) {
        this.activity = createTimeOffActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CreateTimeOffRequestActivity createTimeOffActivity = this.activity;
        if (isChecked) {
            OSSTimeOff allDayTimeOff = createTimeOffActivity.timeOff;
            // Dropping the time part turns a start such as 14:30:00 into 00:00:00 of the same day.
            allDayTimeOff.start_at = DateUtils2.convertFormat(allDayTimeOff.start_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + " 00:00:00";
            allDayTimeOff.end_at = DateUtils2.convertFormat(allDayTimeOff.end_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + " 00:00:00";
            // an all-day period ends at midnight of the following day
            allDayTimeOff.end_at = DateUtils2.addDays(allDayTimeOff.end_at, 1, "yyyy-MM-dd HH:mm:ss");
            createTimeOffActivity.startTimeText.setText("");
            createTimeOffActivity.endTimeText.setText("");
            return;
        }
        OSSTimeOff timedTimeOff = createTimeOffActivity.timeOff;
        // Subtracts the day that the checked branch added, so the end becomes the last day of the
        // period rather than the exclusive midnight after it.
        timedTimeOff.end_at = DateUtils2.addDays(timedTimeOff.end_at, -1, "yyyy-MM-dd HH:mm:ss");
        createTimeOffActivity.endDateTime = createTimeOffActivity.timeOff.end_at;
        // The start date comes from the startDateTime field, not from timeOff.start_at, so it is
        // whatever that field last held.
        String startDate = DateUtils2.convertFormat(createTimeOffActivity.startDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String endDate = DateUtils2.convertFormat(createTimeOffActivity.endDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String startTime;
        String endTime;
        // A start that is still in the future gets a full working-day default; otherwise the times
        // are chosen around the current moment.
        if (DateUtils2.isBefore(DateUtils2.getCurrentDate("yyyy-MM-dd HH:mm:ss"), createTimeOffActivity.startDateTime)) {
            // 9:00 to 17:00 (fields 11-14: hour of day, minute, second, millisecond)
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = DateUtils2.formatDate(calendar.getTime(), "HH:mm:ss");
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.HOUR_OF_DAY, 17);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);
            endTime = DateUtils2.formatDate(calendar2.getTime(), "HH:mm:ss");
        } else {
            // round the current time up to the next quarter hour, ending 15 minutes later
            Date now = new Date();
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(now);
            // At 14:37, 37 % 15 is 7, so 8 minutes are added: the start is 14:45 and the end
            // 15:00. At exactly 14:30 the full 15 minutes are added, giving 14:45. Seconds are
            // dropped because only hours and minutes are formatted.
            calendar3.add(Calendar.MINUTE, 15 - calendar3.get(Calendar.MINUTE) % 15);
            startTime = DateUtils2.formatDate(calendar3.getTime(), "HH:mm") + ":00";
            calendar3.add(Calendar.MINUTE, 15);
            endTime = DateUtils2.formatDate(calendar3.getTime(), "HH:mm") + ":00";
        }
        // Only the times are new; the dates keep the values taken above, and the activity fields
        // and the timeOff model receive the same strings.
        createTimeOffActivity.startDateTime = FragmentTransactions.concat(startDate, " ", startTime);
        createTimeOffActivity.timeOff.start_at = createTimeOffActivity.startDateTime;
        createTimeOffActivity.endDateTime = FragmentTransactions.concat(endDate, " ", endTime);
        createTimeOffActivity.timeOff.end_at = createTimeOffActivity.endDateTime;
        // The labels use a lowercased 12-hour form, such as "9:00 am".
        createTimeOffActivity.startTimeText.setText(DateUtils2.convertFormat(createTimeOffActivity.startDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
        createTimeOffActivity.endTimeText.setText(DateUtils2.convertFormat(createTimeOffActivity.endDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
    }
}
