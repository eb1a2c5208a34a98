/*
 * Opens the tapped row's shift by using the list position directly as an index into the fragment's
 * shifts list and passing that shift to openShift.
 */
package app.shifts.opportunities;

import android.view.View;
import android.widget.AdapterView;

public final class OpportunityItemClickListener implements AdapterView.OnItemClickListener {

    public final ShiftListBaseFragment fragment;

    public OpportunityItemClickListener(ShiftListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openShift(fragment.shifts.get(position));
    }
}
