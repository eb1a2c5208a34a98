/*
 * Keeps a DatePicker's enabled state opposite to a toggle: checking the toggle disables the
 * picker, and unchecking it enables the picker again. The date dialog uses this so its indefinite
 * toggle locks the date.
 */
package app.datepicker;

import android.widget.CompoundButton;
import android.widget.DatePicker;

public final class DatePickerCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final DatePicker picker;

    public DatePickerCheckedListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            picker.setEnabled(false);
        } else {
            picker.setEnabled(true);
        }
    }
}
