/*
 * Toggles a row's selection mark when it is tapped and redraws the list so the mark shows.
 */
package com.telrolin.activity.shift.worker;

import app.shifts.UserSelectionAdapter;

import android.view.View;
import android.widget.AdapterView;

public final class WorkerItemClickListener implements AdapterView.OnItemClickListener {
	public final GiveAwayInviteBase owner;

	public WorkerItemClickListener(OSSGiveAwayInviteActivity_ activity) {
		owner = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserSelectionAdapter adapter = owner.applicantAdapter;
		// Flips the mark at the tapped position: a first tap sets it to true and a second tap
		// clears it. The position must lie within checked, which each load sizes to match the
		// applicants.
		adapter.checked[position] = !adapter.checked[position];
		adapter.notifyDataSetChanged();
	}
}
