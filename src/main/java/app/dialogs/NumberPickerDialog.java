/*
 * Shows a wheel of string labels; the user picks one and confirms with Save. newInstance packs the
 * layout, starting value, labels, title key and wrap flag into the arguments, and onCreate copies
 * them into fields before onCreateDialog builds the view. The wheel's values are 1-based: label i
 * of the array sits at value i + 1, and the listener receives that same 1-based number.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telrolin.manager.LocaleManager;

public class NumberPickerDialog extends BaseDialogFragment {
   public int layoutId;
   public int currentValue;
   public String[] values;
   public String title;
   public boolean wrapSelector;
   // The name a screen sets the listener under.
   public SelectionListener listener;

   /**
    * The title is a translation key, not display text; it is translated in onCreateDialog.
    */
   public static NumberPickerDialog newInstance(int layoutId, int currentValue, String[] values, String title, boolean canWrap) {
      NumberPickerDialog frag = new NumberPickerDialog();
      Bundle args = new Bundle();
      args.putInt("DIALOG_LAYOUT", layoutId);
      args.putInt("CURRENT_VALUE", currentValue);
      args.putStringArray("LIST_VALUE", values);
      args.putString("TITLE", title);
      args.putBoolean("WRAP", canWrap);
      frag.setArguments(args);
      return frag;
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // Falls back to the public listener field only while the inherited selectionListener is
      // still null, so a listener already set there takes priority.
      if (selectionListener == null) selectionListener = listener;
      this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
      Dialog yourDialog = this.createStyledDialog(this.layoutId, savedInstanceState);
      TextView titleTextView = yourDialog.findViewById(2131363318);
      titleTextView.setText(LocaleManager.translate(this.title));
      NumberPicker numberPicker = yourDialog.findViewById(2131362765);
      // This stops the wheel's text field from taking focus and
      // opening the keyboard.
      numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
      numberPicker.setDisplayedValues(this.values);
      // Example: values {"A","B","C"} give the range 1..3, and value 2 shows "B". currentValue
      // must lie within 1..values.length.
      numberPicker.setMinValue(1);
      numberPicker.setMaxValue(this.values.length);
      numberPicker.setValue(this.currentValue);
      numberPicker.setWrapSelectorWheel(this.wrapSelector);
      numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
         @Override
         public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Keeps the last value scrolled to; Save reads this field, not the picker.
            NumberPickerDialog.this.currentValue = newVal;
         }
      });
      Button saveButton = yourDialog.findViewById(2131362259);
      saveButton.setText(LocaleManager.translate("Common.Save"));
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The listener is called before dismiss and without a null check, so one must be set
            // by the time Save is tapped.
            NumberPickerDialog.this.selectionListener.onSelected(NumberPickerDialog.this.currentValue);
            NumberPickerDialog.this.dismiss();
         }
      });
      return yourDialog;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // onCreate runs before onCreateDialog, so these fields are filled before they are used. It
      // assumes arguments exist, as they do when the dialog comes from newInstance.
      this.layoutId = this.getArguments().getInt("DIALOG_LAYOUT");
      this.currentValue = this.getArguments().getInt("CURRENT_VALUE");
      this.values = this.getArguments().getStringArray("LIST_VALUE");
      this.title = this.getArguments().getString("TITLE");
      this.wrapSelector = this.getArguments().getBoolean("WRAP");
   }
}
