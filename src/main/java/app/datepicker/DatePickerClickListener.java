/*
 * Click handler that does nothing; the date dialog sets it on its DatePicker.
 */
package app.datepicker;

import android.view.View;

public final class DatePickerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
