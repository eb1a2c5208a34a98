/*
 * Reacts to the all-day toggle by rewriting the shared start and end fields of
 * TimeOffEditActivity. Switching on snaps both bounds to midnight, moves the end one day later and
 * blanks the time labels. Switching off removes that extra day, assigns concrete times and shows
 * them.
 */
package app.timeoff;

import util.DateUtils2;
import app.camera.util.FragmentTransactions;

import android.widget.CompoundButton;

import java.util.Calendar;
import java.util.Date;

public final class AllDayToggleListener implements CompoundButton.OnCheckedChangeListener
{
  public AllDayToggleListener(TimeOffEditActivity activity)
  {
    this.activity = activity;
  }

  public final TimeOffEditActivity activity;

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    TimeOffEditActivity editActivity = activity;
    if (isChecked)
    {
      // Both bounds are cut to their date at 00:00:00, and the end then moves one day on so the
      // last day is fully covered; e.g. an end at 14:30 becomes 00:00:00 of the following day.
      editActivity.timeOff.start_at = DateUtils2.reformatDate(editActivity.timeOff.start_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + " 00:00:00";
      editActivity.timeOff.end_at = DateUtils2.reformatDate(editActivity.timeOff.end_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + " 00:00:00";
      editActivity.timeOff.end_at = DateUtils2.addDays(editActivity.timeOff.end_at, 1, "yyyy-MM-dd HH:mm:ss");
      editActivity.startTimeText.setText("");
      editActivity.endTimeText.setText("");
    }
    else
    {
      // Undoes the day that was added when the toggle was switched on, before the times are
      // reapplied.
      editActivity.timeOff.end_at = DateUtils2.addDays(editActivity.timeOff.end_at, -1, "yyyy-MM-dd HH:mm:ss");
      String startDate = DateUtils2.reformatDate(editActivity.startDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
      String endDate = DateUtils2.reformatDate(editActivity.endDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
      String startTime;
      String endTime;
      // When the current time falls on the same day as the start, a fixed range from 09:00 to
      // 17:00 is used.
      if (DateUtils2.isSameDay(DateUtils2.format("yyyy-MM-dd HH:mm:ss"), editActivity.startDateTime))
      {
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
      }
      else
      {

        // Round up to the next quarter hour and make the period 15 minutes long
        Date time = new Date();
        int duration = 15;
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        int CurrentMinute = cal.get(Calendar.MINUTE);
        // E.g. at minute 37, 15 minus 7 adds 8, so the start is :45 and the end is :00 of the next
        // hour; at minute 30 a full 15 minutes is added, again giving :45.
        int minutesToAdd = duration - (CurrentMinute % duration);
        cal.add(Calendar.MINUTE, minutesToAdd);
        String startAt = DateUtils2.formatDate(cal.getTime(), "HH:mm");
        cal.add(Calendar.MINUTE, duration);
        String stopAt = DateUtils2.formatDate(cal.getTime(), "HH:mm");
        startTime = startAt +":00";
        endTime = stopAt + ":00";
      }

      // Written to both copies because this listener reads the activity strings, while
      // updateStartAt and updateEndAt compare the timeOff values.
      editActivity.startDateTime = FragmentTransactions.join(startDate, " ", startTime);
      editActivity.timeOff.start_at = editActivity.startDateTime;
      editActivity.endDateTime = FragmentTransactions.join(endDate, " ", endTime);
      editActivity.timeOff.end_at = editActivity.endDateTime;
      editActivity.startTimeText.setText(DateUtils2.reformatDate(editActivity.startDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
      editActivity.endTimeText.setText(DateUtils2.reformatDate(editActivity.endDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
    }

  }
}
