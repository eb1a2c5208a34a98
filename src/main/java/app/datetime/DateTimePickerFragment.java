/*
 * Wraps SingleDateAndTimePicker in a dialog with positive and negative buttons. newInstance packs
 * the button titles, the starting date-time, optional minimum and maximum bounds and the minute
 * step into arguments, and onCreate unpacks them into the public fields. onCreateDialog then
 * decides which listener to use and configures the picker. The positive button sends the picked
 * moment to stringListener as a formatted string and dismisses the dialog. The negative button
 * only dismisses it.
 */
package app.datetime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.R;

import java.util.Date;

public class DateTimePickerFragment extends BaseDialogFragment
{
  public String positiveTitle, negativeTitle;
  public Date selectedDate, minDate, maxDate;
  public int minuteStep;
  // Names some screens set the listener under.
  public StringSelectedListener listener, callback, dateTimeListener, dateTimePickerListener;
  public SingleDateAndTimePicker picker;
  public Button positiveButton, negativeButton;

  public static DateTimePickerFragment newInstance(final String positiveTitle, final String negativeTitle,
      final Date selectedDate, final Date minDate, final Date maxDate, final int minuteStep)
  {

    final DateTimePickerFragment instance = new DateTimePickerFragment();

    final Bundle b = new Bundle();
    b.putString("POSITIVE_BUTTON_TITLE", positiveTitle);
    b.putString("NEGATIVE_BUTTON_TITLE", negativeTitle);
    b.putSerializable("SELECTED_DATE_TIME", selectedDate);
    b.putSerializable("MIN_DATE_TIME", minDate);
    b.putSerializable("MAX_DATE_TIME", maxDate);
    // The int is autoboxed to Integer here, and getInt in onCreate reads it back because the
    // stored object is an Integer.
    b.putSerializable("MINUTE_STEP", minuteStep);
    instance.setArguments(b);

    return instance;
  }

  @Override
  public final Dialog onCreateDialog(final Bundle savedInstanceState)
  {
    // Only runs when stringListener has not already been set, and takes the first non-null of the
    // four public fields in the order listed. One of these routes must supply a listener before
    // the positive button is pressed.
    if (stringListener == null) stringListener = listener != null ? listener : callback != null ? callback : dateTimeListener != null ? dateTimeListener : dateTimePickerListener;
    final Dialog dialog = createStyledDialog(R.layout.dialog_single_date_and_time_picker, savedInstanceState);

    picker = dialog.findViewById(R.id.dateTimePicker);
    positiveButton = dialog.findViewById(R.id.positiveButton);
    negativeButton = dialog.findViewById(R.id.negativeButton);
    negativeButton.setText(negativeTitle);
    positiveButton.setText(positiveTitle);

    // A null bound leaves the picker's own limit in place, so either end of the range can be left
    // open.
    if (minDate != null)
    {
      picker.setMinDate(minDate);
    }
    if (maxDate != null)
    {
      picker.setMaxDate(maxDate);
    }

    // If the argument is missing, getInt gives 0 for the step.
    picker.setStepSizeMinutes(minuteStep);
    picker.setDefaultDate(selectedDate);
    // Shows hours on a 12-hour clock with an AM/PM column.
    picker.setIsAmPm(true);
    // The listener returns true, so touches that reach the picker view itself are reported as
    // handled.
    picker.setOnTouchListener(new ConsumeTouchListener());

    positiveButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        // The result is sent as the string from DateUtils2.formatDateTime, not as a Date.
        final String selectedDate = DateUtils2.format(picker.getDate());
        stringListener.onSelected(selectedDate);
        // The listener is called before dismiss, while the picker can still be read.
        dismiss();
      }
    });

    negativeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        dismiss();
      }
    });

    return dialog;
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    positiveTitle = getArguments().getString("POSITIVE_BUTTON_TITLE");
    negativeTitle = getArguments().getString("NEGATIVE_BUTTON_TITLE");
    // The bounds may come back null, and onCreateDialog treats null as no limit.
    selectedDate = (Date) getArguments().getSerializable("SELECTED_DATE_TIME");
    minDate = (Date) getArguments().getSerializable("MIN_DATE_TIME");
    maxDate = (Date) getArguments().getSerializable("MAX_DATE_TIME");
    minuteStep = getArguments().getInt("MINUTE_STEP");
  }
}
