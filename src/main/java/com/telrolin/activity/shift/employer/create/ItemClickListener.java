/*
 * Toggles a worker's selection on tap. It then sets the find-replacement button from the adapter
 * payload: enabled while that payload holds at least one interaction, disabled otherwise.
 */
package com.telrolin.activity.shift.employer.create;

import android.view.View;
import android.widget.AdapterView;

import com.telrolin.adapters.employer.WorkerSelectAdapter;

public final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final AssignWorkerBaseActivity activity;

    public ItemClickListener(OSSAssignWorkerActivity_ aActivity) {
        activity = aActivity;
    }

    public void onItemClick(AdapterView<?> aAdapterView, View aView, int aPosition, long aId) {
        AssignWorkerBaseActivity activity = this.activity;
        WorkerSelectAdapter adapter = activity.adapter;
        adapter.toggleSelection(aPosition);
        // The button follows the size of adapter.payload.interactions after the toggle, not the
        // adapter's selected array.
        if (adapter.payload.interactions.size() > 0) {
            activity.findReplacementButton.setEnabled(true);
        } else {
            activity.findReplacementButton.setEnabled(false);
        }
    }

}
