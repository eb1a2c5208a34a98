/*
 * Reacts to taps on the shift-swap list. A tap on a shift row flips that row's flag in
 * adapter.checked, adds or removes a matching entry in adapter.shifts, swaps the row's select
 * icon, and enables the send button only while adapter.shifts holds an entry. Header rows are
 * ignored. The row type is read from displayItems and the shift from adapter.rows, so both must
 * line up by position.
 */
package com.telrolin.activity.shift.worker;

import android.view.View;
import android.widget.ImageView;

import com.telrolin.R;
import com.telrolin.rest.model.OSSShift;

import listeners.RecyclerItemClickListener;

public final class ShiftRowClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final ShiftSwapActivity activity;

    public ShiftRowClickListener(ShiftSwapActivity activity) {
        this.activity = activity;
    }

    // Toggles the selection of a shift row and enables the send button while any shift is selected.
    @Override
    public void onRowClick(View view, int position) {
        if (activity.displayItems.get(position).isShiftRow) {
            ImageView selectImageView = view.findViewById(R.id.id_7f0a05d3);
            if (activity.adapter.rows.get(position).isShiftRow) {
                if (activity.adapter.checked[position]) {
                    activity.adapter.checked[position] = false;
                    String selectShiftId = activity.adapter.rows.get(position).shift.id;
                    // Linear search for the first selection entry with this row's id; one exists
                    // because checking the row added it.
                    int remIndex = -1;
                    for (int i = 0; i < activity.adapter.shifts.size(); i++) {
                        String shiftId = activity.adapter.shifts.get(i).id;
                        if (shiftId.equals(selectShiftId)) {
                            remIndex = i; break;
                        }
                    }
                    activity.adapter.shifts.remove(remIndex);
                } else {
                    activity.adapter.checked[position] = true;
                    String selectShiftId = activity.adapter.rows.get(position).shift.id;
                    // The selection keeps a new id-only OSSShift, not the row's own shift object.
                    OSSShift shift = new OSSShift(0);
                    shift.id = selectShiftId;
                    activity.adapter.shifts.add(shift);
                }
            }
            // The icon follows the state after the toggle.
            if (activity.adapter.checked[position]) {
                selectImageView.setImageResource(2131231585);
            } else {
                selectImageView.setImageResource(2131231584);
            }
            if (activity.adapter.shifts.size() > 0) {
                activity.sendButton.setEnabled(true);
            } else {
                activity.sendButton.setEnabled(false);
            }
        }
    }
}
