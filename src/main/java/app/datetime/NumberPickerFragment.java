/*
 * Shows a dialog with a wheel of text labels and returns the position of the chosen label.
 * newInstance packs the labels, title, button text and starting index into arguments, onCreate
 * unpacks them, and onCreateDialog sets up the wheel so that its value is the index into labels.
 * Done dismisses the dialog and passes that index to intListener.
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

import com.telrolin.R;

public class NumberPickerFragment extends BaseDialogFragment
{
  public String title, doneButtonTitle;
  public String[] labels;
  public int selectedIndex;
  public NumberPicker picker;
  // The name some screens set the listener under.
  public IntSelectedListener listener;

  public static NumberPickerFragment newInstance(final String[] labels, final String title, final String doneButtonTitle,
      final int selectedIndex)
  {

    final NumberPickerFragment instance = new NumberPickerFragment();

    final Bundle b = new Bundle();
    b.putInt("SELECTED_INDEX", selectedIndex);
    b.putStringArray("PICKER_LABELS", labels);
    b.putString("DIALOG_TITLE", title);
    b.putString("DONE_BUTTON_TITLE", doneButtonTitle);

    instance.setArguments(b);

    return instance;
  }

  @Override
  public final Dialog onCreateDialog(final Bundle savedInstanceState)
  {
    // Falls back to the public listener field only when intListener has not been set already.
    if (intListener == null) intListener = listener;
    final Dialog dialog = createStyledDialog(R.layout.dialog_dropdown_widget, savedInstanceState);

    picker = (NumberPicker) dialog.findViewById(R.id.dateTimePicker);
    picker.setMinValue(0);
    // With no labels, the range and the displayed values stay as they were, and only the minimum
    // of 0 is set.
    if (labels != null)
    {
      // Values run from 0 to length - 1, so three labels give values 0, 1 and 2, each showing its
      // label.
      picker.setMaxValue(labels.length - 1);
      picker.setDisplayedValues(labels);
    }
    // Scrolling stops at the first and last label instead of wrapping around.
    picker.setWrapSelectorWheel(false);
    picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    // This must come after the range is set, because NumberPicker keeps the value within its
    // minimum and maximum.
    picker.setValue(selectedIndex);

    final TextView dialogTitle = (TextView) dialog.findViewById(R.id.tvTitle);
    final Button doneButton = (Button) dialog.findViewById(R.id.btDone);
    dialogTitle.setText(title);
    doneButton.setText(doneButtonTitle);

    doneButton.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(final View v)
      {
        // The value is read after dismiss, which still works because the anonymous class holds its
        // own reference to the picker.
        dismiss();
        intListener.onIndexSelected(picker.getValue());
      }
    });

    return dialog;
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    labels = getArguments().getStringArray("PICKER_LABELS");
    title = getArguments().getString("DIALOG_TITLE");
    doneButtonTitle = getArguments().getString("DONE_BUTTON_TITLE");
    selectedIndex = getArguments().getInt("SELECTED_INDEX");
  }

}
