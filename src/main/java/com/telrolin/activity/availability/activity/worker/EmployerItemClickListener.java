/*
 * Toggles an employer in SelectEmployersActivity when its row in the full list is tapped. It keeps
 * the shared set of selected ids and the horizontal strip of chosen employers in step. A selected
 * row is unchecked, and its strip entry is found by id and removed. An unselected row is checked
 * and appended to the strip, the strip scrolls to its end, and any typed search is cleared.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;
import android.widget.EditText;

import listeners.RecyclerItemClickListener;
import com.telrolin.rest.model.OSSConnection;

import java.util.ArrayList;

public final class EmployerItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final SelectEmployersActivity activity;

    public EmployerItemClickListener(SelectEmployersActivity selectEmployersActivity) {
        this.activity = selectEmployersActivity;
    }

    @Override
    public final void onItemClick(View view, int i) {
        SelectEmployersActivity selectEmployersActivity = this.activity;
        // Selection is judged by id, not by object identity, so a different connection with a
        // chosen id counts as chosen.
        if (selectEmployersActivity.employerAdapter.selectedIds.contains(selectEmployersActivity.employerAdapter.employers.get(i).id)) {
            SelectEmployersActivity.EmployerListAdapter employerListAdapter = selectEmployersActivity.employerAdapter;
            employerListAdapter.toggleSelection(i);
            SelectEmployersActivity.SelectedEmployersAdapter selectedEmployersAdapter = selectEmployersActivity.selectedAdapter;
            // The activity's employers list is the one handed to employerAdapter in onCreate, so
            // position i names the same connection the tapped row shows.
            OSSConnection connection = selectEmployersActivity.employers.get(i);
            ArrayList<OSSConnection> arrayList = selectedEmployersAdapter.items;
            if (arrayList != null) {
                int index = 0;
                // Linear search by id that leaves index at -1 when no strip entry matches. For
                // example, with strip [A, B, C] and B tapped, index ends at 1.
                while (true) {
                    if (index < arrayList.size()) {
                        if (arrayList.get(index).id.equals(connection.id)) {
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        index = -1;
                        break;
                    }
                }
                // Only an id found in the strip is removed. With B at 1 in a strip of three,
                // notifyItemRemoved(1) and then notifyItemRangeChanged(1, 1) rebind C, whose
                // remove button had captured its old position.
                if (index > -1) {
                    arrayList.remove(index);
                    selectEmployersActivity.updateEmptyState();
                    selectedEmployersAdapter.notifyItemRemoved(index);
                    selectedEmployersAdapter.notifyItemRangeChanged(index, selectedEmployersAdapter.getItemCount() - index);
                }
            }
        } else {
            SelectEmployersActivity.EmployerListAdapter employerListAdapter = selectEmployersActivity.employerAdapter;
            employerListAdapter.toggleSelection(i);
            SelectEmployersActivity.SelectedEmployersAdapter selectedEmployersAdapter = selectEmployersActivity.selectedAdapter;
            OSSConnection connection = selectEmployersActivity.employers.get(i);
            // The strip list is null when the screen opened without a preselection. The new list
            // made here is separate from the activity's selectedEmployers.
            if (selectedEmployersAdapter.items == null) {
                selectedEmployersAdapter.items = new ArrayList<>();
            }
            selectedEmployersAdapter.items.add(connection);
            selectEmployersActivity.updateEmptyState();
            selectedEmployersAdapter.notifyItemInserted(selectedEmployersAdapter.items.size() - 1);
            selectEmployersActivity.selectedList.smoothScrollToPosition(selectEmployersActivity.selectedAdapter.getItemCount() - 1);
            EditText editText = selectEmployersActivity.searchField;
            // A tap made while a search is typed shows the strip container again, resets the
            // status bar colour and empties the search field.
            if (editText.getText().length() > 0 && !editText.getText().toString().isEmpty()) {
                selectEmployersActivity.selectedContainer.setVisibility(View.VISIBLE);
                selectEmployersActivity.setStatusBarColor(2131100537);
                selectEmployersActivity.searchField.setText("");
            }
        }
        // Runs after both branches, so the strip and the Done button reflect the final selection.
        selectEmployersActivity.updateEmptyState();
    }
}
