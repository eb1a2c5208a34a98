/*
 * Shows a dialog with one date picker preset from a "yyyy-MM-dd" string and reports the chosen day
 * back in that same format. onCreate must run first, because it copies the date, title and button
 * text from the arguments into fields that onCreateDialog then reads. When Done is pressed, the
 * inherited textListener gets the string and the dialog is dismissed.
 */
package app.datetime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends BaseDialogFragment
{
  public String title, doneButtonTitle, selectedDate;
  public DatePicker datePicker;

  @Override
  public final Dialog onCreateDialog(final Bundle savedInstanceState)
  {
    final Dialog dialog = createStyledDialog(R.layout.dialog_single_date_picker, savedInstanceState);

    datePicker = dialog.findViewById(R.id.dateTimePicker);

    final TextView dialogTitle = dialog.findViewById(R.id.tvTitle);
    final Button doneButton = dialog.findViewById(R.id.btDone);
    dialogTitle.setText(title);
    doneButton.setText(doneButtonTitle);

    // Calendar months count from zero, and DatePicker.updateDate uses the same count, so no
    // adjustment is needed: a March date gives month 2 and is passed on unchanged.
    final Date d = DateUtils2.parseDate(selectedDate, "yyyy-MM-dd");
    final Calendar c = Calendar.getInstance();
    c.setTime(d);
    final int year = c.get(Calendar.YEAR);
    final int month = c.get(Calendar.MONTH);
    final int day = c.get(Calendar.DAY_OF_MONTH);
    datePicker.updateDate(year, month, day);

    // Keeps the picker's inner text fields from taking focus, so the date can only be changed by
    // scrolling, not by typing.
    datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    doneButton.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(final View v)
      {
        final Calendar cal = Calendar.getInstance();
        // set only replaces year, month and day, so the current time of day stays in cal, but the
        // format below drops it.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        final String selectedDate = DateUtils2.formatDate(cal.getTime(), "yyyy-MM-dd");
        textListener.onAction(selectedDate);
        dismiss();
      }
    });

    return dialog;
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The caller must attach an arguments bundle with these three keys before the fragment is
    // created.
    selectedDate = getArguments().getString("SELECTED_DATE");
    title = getArguments().getString("DIALOG_TITLE");
    doneButtonTitle = getArguments().getString("DONE_BUTTON_TITLE");
  }

}
