/*
 * Handles a tap in the profile edit fragment's color list by making the tapped row the only
 * checked one and redrawing the list.
 */
package app.di;

import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

public final class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment whose colorAdapter holds the selection state updated on each tap.
     */
    public final ProfileEditBaseFragment fragment;

    public SelectionItemClickListener(ProfileEditBaseFragment profileEditBaseFragment) {
        this.fragment = profileEditBaseFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ProfileEditBaseFragment profileEditBaseFragment = this.fragment;

        ProfileEditBaseFragment.ColorAdapter colorAdapter = profileEditBaseFragment.colorAdapter;

        // Single selection: clear every row, then mark the clicked one
        colorAdapter.selectedIndex = position;
        boolean[] checked = colorAdapter.checked;
        // Example: with four rows and a tap on row 2, checked becomes false, false, true, false.
        // position must be below checked's length.
        Arrays.fill(checked, false);
        checked[position] = !checked[position];
        profileEditBaseFragment.colorAdapter.notifyDataSetChanged();
    }
}
