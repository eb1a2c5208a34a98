/*
 * Narrows a SkillSetAdapter's items to those whose name contains the typed text, ignoring case.
 * Filter runs performFiltering on a worker thread, where the matching list is built from allItems.
 * It then runs publishResults on the UI thread, which hands that list to the adapter as
 * filteredItems and asks for a redraw.
 */
package app.adapters;

import android.widget.Filter;

import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;

import java.util.ArrayList;

public final class SkillSetFilter extends Filter {

    private final SkillSetAdapter adapter;

    public SkillSetFilter(SkillSetAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence chars) {
        FilterResults filterResults = new FilterResults();
        ArrayList<OSSSkillSetItem> tempList = new ArrayList<>();
        String filterSeq = chars.toString().toLowerCase();

        //chars is the text you want to filter against.
        //adapter.allItems is your original data source
        for (OSSSkillSetItem sItem : adapter.allItems) {
            // Items without a name are matched against their skill list name, found by
            // skill_set_id.
            String name = sItem.name != null ? sItem.name : OSSSkillList.getSkillName(sItem.skill_set_id.intValue());
            if (name.toLowerCase().contains(filterSeq.toString().toLowerCase())) {
                // Matches keep the order they have in allItems.
                tempList.add(sItem);
            }
        }

        filterResults.count = tempList.size();
        filterResults.values = tempList;

        return filterResults;
    }

    @Override
    public void publishResults(CharSequence c, FilterResults r) {
        // Only filteredItems changes; allItems and checked stay as they were, so check flags
        // survive filtering.
        adapter.filteredItems = (ArrayList<OSSSkillSetItem>) r.values;
        adapter.notifyDataSetChanged();
    }
}
