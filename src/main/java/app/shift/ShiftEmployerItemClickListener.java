/*
 * Opens the employer shift detail screen for the tapped row and passes that row's shift id under
 * "guid". It uses request code 1, so a RESULT_OK coming back reaches the list's onActivityResult
 * and reloads it.
 */
package app.shift;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrolin.shift.ShiftDetailEmployerActivity_;

public final class ShiftEmployerItemClickListener implements AdapterView.OnItemClickListener {
    public final EmployerShiftListActivity activity;

    public ShiftEmployerItemClickListener(EmployerShiftListActivity employerShiftListActivity) {
        this.activity = employerShiftListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2 = ShiftDetailEmployerActivity_.DEFAULT_FLAG;
        EmployerShiftListActivity employerShiftListActivity = this.activity;
        Intent intent = new Intent(employerShiftListActivity, ShiftDetailEmployerActivity_.class);
        // Position i indexes items directly, so the adapter must show items in the same order and
        // with no extra rows.
        intent.putExtra("guid", employerShiftListActivity.items.get(i).guid);
        if (employerShiftListActivity instanceof Activity) {
            employerShiftListActivity.startActivityForResult(intent, 1, null);
        } else {
            employerShiftListActivity.startActivity(intent);
        }
    }
}
