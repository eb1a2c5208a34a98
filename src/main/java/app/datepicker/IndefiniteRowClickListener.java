/*
 * Click handler that does nothing; the date dialog sets it on its indefinite row.
 */
package app.datepicker;

import android.view.View;

public final class IndefiniteRowClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
