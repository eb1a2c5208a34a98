/*
 * Touch handler that returns the picker's enabled state; true tells Android the touch was
 * consumed, false passes it on.
 */
package app.datepicker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

public final class DatePickerTouchListener implements View.OnTouchListener {

    public final DatePicker picker;

    public DatePickerTouchListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return picker.isEnabled();
    }
}
