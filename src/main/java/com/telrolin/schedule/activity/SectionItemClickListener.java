/*
 * Toggles the checked flag of the tapped row in the activity's adapter and redraws the list;
 * positions at or past the number of section names are ignored. SectionActivity attaches it only
 * when the screen is not readOnly.
 */
package com.telrolin.schedule.activity;

import android.view.View;
import android.widget.AdapterView;

public final class SectionItemClickListener implements AdapterView.OnItemClickListener
{
    public final SectionActivity activity;

    public SectionItemClickListener(final SectionActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final SectionActivity.SectionAdapter adapter = activity.adapter;
        if (n < activity.sectionNames.size()) {
            adapter.checked[n] = !adapter.checked[n];
            adapter.notifyDataSetChanged();
        }
    }
}
