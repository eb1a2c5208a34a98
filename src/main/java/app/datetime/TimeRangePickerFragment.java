/*
 * Lets the user choose a start and end time, each on three wheels: hour 1 to 12, a quarter-hour
 * minute, and AM/PM. By default the start is the current time rounded up to the next quarter hour
 * and the end is one hour later. If both time strings in the arguments are non-empty, they are
 * parsed as "h:mm a" and override the default. onCreate has to run before onCreateDialog, because
 * the latter reads startTime and endTime. Done rebuilds both strings from the wheel labels with
 * formatTime and sends them to pairListener.
 */
package app.datetime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeRangePickerFragment extends BaseDialogFragment
{
  public String doneButtonTitle;
  public NumberPicker startHour, startMinute, startAmPm, endHour, endMinute, endAmPm;
  public String[] minuteLabels, amPmLabels;
  public String startTime, endTime;

  @Override
  public final Dialog onCreateDialog(final Bundle savedInstanceState)
  {
    final Dialog dialog = createStyledDialog(R.layout.dialog_time_range_picker, savedInstanceState);

    // The minute wheels hold values 0 to 3, which index these labels, so a value times 15 gives
    // the minute.
    minuteLabels = new String[] { "00", "15", "30", "45" };

    DateFormatSymbols symbols;
    // A default locale starting with "es" gets Spanish AM/PM symbols and every other locale gets
    // English ones. Entry 0 is AM and entry 1 is PM, which matches the 0 and 1 values of the AM/PM
    // wheels.
    if (Locale.getDefault().toString().toLowerCase().startsWith("es"))
    {
      symbols = new DateFormatSymbols(new Locale("es", "US"));
    }
    else
    {
      symbols = new DateFormatSymbols(new Locale("en", "US"));
    }
    amPmLabels = symbols.getAmPmStrings();

    startHour = dialog.findViewById(R.id.startHour);
    startMinute = dialog.findViewById(R.id.startMinute);
    startAmPm = dialog.findViewById(R.id.startAmPm);
    endHour = dialog.findViewById(R.id.endHour);
    endMinute = dialog.findViewById(R.id.endMinute);
    endAmPm = dialog.findViewById(R.id.endAmPm);
    // Blocks focus on the wheels' inner text fields, so values can only be scrolled, not typed.
    startHour.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    startMinute.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    startAmPm.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    endHour.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    endMinute.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    endAmPm.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    // Hour wheels hold the 12-hour value directly, with no label array.
    startHour.setMinValue(1);
    startHour.setMaxValue(12);
    endHour.setMinValue(1);
    endHour.setMaxValue(12);
    startMinute.setMinValue(0);
    startMinute.setMaxValue(minuteLabels.length - 1);
    startMinute.setDisplayedValues(minuteLabels);
    // Minute wheels wrap, so scrolling past "45" comes back to "00".
    startMinute.setWrapSelectorWheel(true);
    endMinute.setMinValue(0);
    endMinute.setMaxValue(minuteLabels.length - 1);
    endMinute.setDisplayedValues(minuteLabels);
    endMinute.setWrapSelectorWheel(true);
    startAmPm.setMinValue(0);
    startAmPm.setMaxValue(1);
    startAmPm.setDisplayedValues(amPmLabels);
    endAmPm.setMinValue(0);
    endAmPm.setMaxValue(1);
    endAmPm.setDisplayedValues(amPmLabels);

    //Get current time
    final Calendar cal = new GregorianCalendar();
    cal.setTime(new Date());
    final int minutes = cal.get(Calendar.MINUTE);
    int hours = cal.get(Calendar.HOUR_OF_DAY);
    //Round up to the next quarter-hour and roll hour if needed
    if (minutes > 0 && minutes < 15)
    {
      // For example, 10:07 gives index 1, which is "15", and the hour stays the same.
      startMinute.setValue(1);
      endMinute.setValue(1);
    }
    else if (minutes >= 15 && minutes < 30)
    {
      startMinute.setValue(2);
      endMinute.setValue(2);
    }
    else if (minutes >= 30 && minutes < 45)
    {
      startMinute.setValue(3);
      endMinute.setValue(3);
    }
    else
    {
      // Reached for minutes 45 to 59 and also for exactly 0, so both 10:50 and 10:00 become 11:00.
      // At 23:45 or later the hour becomes 24.
      startMinute.setValue(0);
      endMinute.setValue(0);
      hours++;
    }
    //Set AM or PM
    if (hours >= 12 && hours < 24)
    {
      // Hours 12 to 23 are PM. The AM/PM wheels otherwise keep their starting value of 0 (AM), and
      // so does hour 24 after rolling over.
      startAmPm.setValue(1);
      endAmPm.setValue(1);
    }
    //Adjust hour to limit range
    if (hours > 12)
    {
      // Maps 13 to 24 onto 1 to 12, so 24 becomes 12, which with the AM left above shows as 12 AM.
      hours -= 12;
    }
    // Hour 0 is midnight, shown as 12.
    if (hours < 1)
    {
      hours = 12;
    }
    // Logs the rounded hour next to the original, unrounded minutes.
    AppUtils.logInfo("Hour:" + hours + " Minutes:" + minutes);
    //Set Start and End time to rounded current time
    startHour.setValue(hours);
    // The end is one hour after the start, with the minute wheels already set to the same index.
    if (hours < 12)
    {
      endHour.setValue(hours + 1);
      // Only an 11 o'clock start crosses into the other half of the day: 11 AM is followed by 12
      // PM, and 11 PM by 12 AM.
      endAmPm.setValue(hours == 11 ? 1 - startAmPm.getValue() : startAmPm.getValue());
    }
    else
    {
      // A 12 o'clock start ends at 1, and the end AM/PM wheel keeps the value already copied from
      // the start.
      endHour.setValue(1);
    }

    //If start and end times provided as pre-selection then override from current time
    if (startTime.length() > 0 && endTime.length() > 0)
    {
      // Runs only when both strings are non-empty; if either is empty, the computed defaults stay.
      final Calendar c = Calendar.getInstance();
      // HOUR_OF_DAY gives 0 to 23; for example "3:30 PM" gives 15 and 30, which sets the wheel to
      // 3 with PM.
      Date date = DateUtils2.parseDate(startTime, "h:mm a");
      c.setTime(date);
      final int startHour = c.get(Calendar.HOUR_OF_DAY);
      final int startMinute = c.get(Calendar.MINUTE);
      // Hours 13 to 23 map to PM minus 12, hour 12 is PM as is, and hours below 12 are AM with the
      // value unchanged.
      if (startHour > 12)
      {
        this.startHour.setValue(startHour - 12);
        this.startAmPm.setValue(1);
      }
      else if (startHour == 12)
      {
        this.startHour.setValue(12);
        this.startAmPm.setValue(1);
      }
      else
      {
        this.startHour.setValue(startHour);
        this.startAmPm.setValue(0);
      }
      // Only exactly 15, 30 or 45 select their label; any other minute shows "00".
      if (startMinute == 15)
      {
        this.startMinute.setValue(1);
      }
      else if (startMinute == 30)
      {
        this.startMinute.setValue(2);
      }
      else if (startMinute == 45)
      {
        this.startMinute.setValue(3);
      }
      else
      {
        this.startMinute.setValue(0);
      }
      //Populate End time from selected
      date = DateUtils2.parseDate(endTime, "h:mm a");
      c.setTime(date);
      final int endHour = c.get(Calendar.HOUR_OF_DAY);
      final int endMinute = c.get(Calendar.MINUTE);
      if (endHour > 12)
      {
        this.endHour.setValue(endHour - 12);
        this.endAmPm.setValue(1);
      }
      else if (endHour == 12)
      {
        this.endHour.setValue(12);
        this.endAmPm.setValue(1);
      }
      else
      {
        this.endHour.setValue(endHour);
        this.endAmPm.setValue(0);
      }
      if (endMinute == 15)
      {
        this.endMinute.setValue(1);
      }
      else if (endMinute == 30)
      {
        this.endMinute.setValue(2);
      }
      else if (endMinute == 45)
      {
        this.endMinute.setValue(3);
      }
      else
      {
        this.endMinute.setValue(0);
      }
    }

    final TextView tvStartTime = (TextView) dialog.findViewById(R.id.tvStartTime);
    final TextView tvEndTime = (TextView) dialog.findViewById(R.id.tvEndTime);
    // The two section headings come from the translation keys, not from the arguments.
    tvStartTime.setText(LocaleManager.translate("Event.SetStartTime"));
    tvEndTime.setText(LocaleManager.translate("Event.SetEndTime"));

    final Button doneButton = (Button) dialog.findViewById(R.id.btDone);
    doneButton.setText(doneButtonTitle);

    doneButton.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(final View v)
      {
        // For example, hour 9, minute index 2 and AM/PM index 1 give "9:30 PM" with the English
        // symbols, the same "h:mm a" shape that is parsed above.
        startTime = formatTime(startHour.getValue(), startMinute.getValue(), startAmPm.getValue());
        endTime = formatTime(endHour.getValue(), endMinute.getValue(), endAmPm.getValue());
        // The results are also kept in startTime and endTime before the listener is called.
        pairListener.onPairSelected(startTime, endTime);
        dismiss();
      }
    });

    return dialog;
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The caller must supply these three keys; startTime and endTime are read as text later, so
    // they need to be present, even if empty.
    startTime = getArguments().getString("SELECTED_START_TIME");
    endTime = getArguments().getString("SELECTED_END_TIME");
    doneButtonTitle = getArguments().getString("DONE_BUTTON_TITLE");
  }

  /**
   * Needs minuteLabels and amPmLabels, which are set in onCreateDialog, so it only works once the
   * dialog has been built. The hour is printed as a plain number with no padding.
   */
  public final String formatTime(final int hourIndex, final int minuteIndex, final int amPmIndex)
  {
    final String hour = String.valueOf(hourIndex);
    final String minute = minuteLabels[minuteIndex];
    final String amPm = amPmLabels[amPmIndex];
    return hour + ":" + minute + " " + amPm;
  }
}
