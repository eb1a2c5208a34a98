/*
 * Reacts to the select-all toggle of SelectEmployersActivity. Checking it marks every employer as
 * selected, disables the full list, empties the strip of chosen employers and shows Done.
 * Unchecking clears every selection, then refills the strip and the id set from initialSelection,
 * the list the screen opened with.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;
import android.widget.CompoundButton;

import com.telrolin.rest.model.OSSConnection;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectEmployersActivity activity;

    public SelectAllCheckedListener(SelectEmployersActivity selectEmployersActivity) {
        this.activity = selectEmployersActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SelectEmployersActivity selectEmployersActivity = this.activity;
        if (isChecked) {
            // The panel is shown and made clickable only while select-all is on; the unchecked
            // branch hides it again.
            selectEmployersActivity.selectAllPanel.setVisibility(View.VISIBLE);
            selectEmployersActivity.selectAllPanel.setClickable(true);
            selectEmployersActivity.employerAdapter.selectAll();
            // The list stays disabled while everything is selected and is re-enabled when the
            // toggle is cleared.
            selectEmployersActivity.employerList.setEnabled(false);
            SelectEmployersActivity.SelectedEmployersAdapter selectedEmployersAdapter = selectEmployersActivity.selectedAdapter;
            ArrayList<OSSConnection> items = selectedEmployersAdapter.items;
            // The strip list may be null when no preselection was passed, so it is cleared only if
            // present. Select-all is shown by the panel, not by strip entries.
            if (items != null) {
                items.clear();
                selectEmployersActivity.updateEmptyState();
                selectedEmployersAdapter.notifyDataSetChanged();
            }
            selectEmployersActivity.selectedList.setVisibility(View.GONE);
            selectEmployersActivity.selectedContainer.setVisibility(View.GONE);
            // Done is forced visible after the strip is emptied. This overrides the INVISIBLE that
            // updateEmptyState sets when the id "0" is not in the set.
            selectEmployersActivity.doneButton.setVisibility(View.VISIBLE);
            return;
        }
        selectEmployersActivity.selectAllPanel.setVisibility(View.GONE);
        SelectEmployersActivity.EmployerListAdapter employerListAdapter = selectEmployersActivity.employerAdapter;
        // Clearing the shared id set unchecks every row, and the redraw makes that visible.
        employerListAdapter.selectedIds.clear();
        employerListAdapter.notifyDataSetChanged();
        selectEmployersActivity.employerList.setEnabled(true);
        SelectEmployersActivity.SelectedEmployersAdapter selectedEmployersAdapter = selectEmployersActivity.selectedAdapter;
        ArrayList<OSSConnection> items = selectedEmployersAdapter.items;
        if (items != null) {
            items.clear();
            selectEmployersActivity.updateEmptyState();
            selectedEmployersAdapter.notifyDataSetChanged();
        }
        // Restore the selection the screen was opened with
        ArrayList<OSSConnection> initialSelection = selectEmployersActivity.initialSelection;
        // initialSelection is null when the screen opened with no preselection, or with an empty
        // one and select-all by default. In those cases nothing is restored.
        if (initialSelection != null) {
            SelectEmployersActivity.SelectedEmployersAdapter adapter = selectEmployersActivity.selectedAdapter;
            ArrayList<OSSConnection> adapterItems = adapter.items;
            if (adapterItems != null) {
                adapterItems.clear();
                adapter.items.addAll(initialSelection);
                adapter.notifyDataSetChanged();
                selectEmployersActivity.updateEmptyState();
            }
            // The ids go into the activity's selectedIds, the same set employerAdapter was built
            // with, so these rows count as selected again.
            Iterator<OSSConnection> it = selectEmployersActivity.initialSelection.iterator();
            while (it.hasNext()) {
                selectEmployersActivity.selectedIds.add(it.next().id);
            }
        }
    }
}
