/*
 * Toggles one row of the selection screen per tap. A selected row's filter is removed from
 * selectedShifts by id, an unselected one is appended, and then the flag flips and the list
 * redraws.
 */
package app.shift;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class ShiftSelectionListener implements AdapterView.OnItemClickListener {
    public final ShiftSelectionActivity selectionActivity;

    public ShiftSelectionListener(ShiftSelectionActivity shiftSelectionActivity) {
        this.selectionActivity = shiftSelectionActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ShiftSelectionActivity shiftSelectionActivity = this.selectionActivity;
        boolean[] selected = shiftSelectionActivity.adapter.selected;
        // The branch uses the flag as it was before this tap; the flag is flipped only after
        // selectedShifts has been updated.
        if (selected[i]) {
            ArrayList<ScheduleFilter> selectedShifts = shiftSelectionActivity.selectedShifts;
            ScheduleFilter item = shiftSelectionActivity.adapter.items.get(i);
            // Find the selected entry with the same id and remove it
            int index = -1;
            for (int k = 0; k < selectedShifts.size(); k++) {
                // Matching by id instead of by object finds the entry even when it is a different
                // instance; only the first match is removed.
                if (item.id == selectedShifts.get(k).id) {
                    index = k;
                    break;
                }
            }
            selectedShifts.remove(index);
        } else {
            shiftSelectionActivity.selectedShifts.add(shiftSelectionActivity.adapter.items.get(i));
        }
        selected[i] = !selected[i];
        shiftSelectionActivity.adapter.notifyDataSetChanged();
    }
}
