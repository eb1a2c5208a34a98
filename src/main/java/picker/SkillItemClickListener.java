/*
 * Toggles the tapped skill in a SkillPickerActivity's selection. It keeps the activity's
 * selectedSkills list, its selectedCount and the adapter's checked flags in step, then rewrites
 * the count label.
 */
package picker;

import android.view.View;
import android.widget.AdapterView;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;

public final class SkillItemClickListener implements AdapterView.OnItemClickListener {
    public final SkillPickerActivity activity;

    public SkillItemClickListener(final SkillPickerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position points into filteredItems, while checked is indexed by position in allItems, so
        // each access maps the tapped item through allItems.indexOf.
        SkillPickerActivity activity = SkillItemClickListener.this.activity;
        // Add or remove this to our selection..
        if (activity.adapter.checked[activity.adapter.allItems.indexOf(activity.adapter.filteredItems.get(position))]) {
            // remove
            activity.selectedSkills.remove(activity.selectedSkills.indexOf(activity.adapter.filteredItems.get(position)));
            // Removal takes the item out wherever it sits in selectedSkills. Additions insert at
            // index selectedCount, which keeps picks in tap order while the count equals the list
            // size.
            activity.selectedCount--;
        } else {
            // add
            activity.selectedSkills.add(activity.selectedCount++, activity.adapter.filteredItems.get(position));
        }

        // Toggle boolean on whether this is selected.
        boolean value = !activity.adapter.checked[activity.adapter.allItems.indexOf(activity.adapter.filteredItems.get(position))];
        // The flag is flipped only after the list has changed, so it matches the list just
        // updated.
        activity.adapter.checked[activity.adapter.allItems.indexOf(activity.adapter.filteredItems.get(position))] = value;
        activity.adapter.notifyDataSetChanged();

        // AppUtils.useAltPrefKey switches the label between skill wording and position wording.
        if (!AppUtils.useAltPrefKey) {
            // Counts below 2 take the singular key, so 0 and 1 read singular and 2 reads plural.
            if (activity.selectedCount < 2) {
                activity.countText.setText(activity.selectedCount + " " + LocaleManager.translate("GetStarted.SkillAdded.Singular"));
            } else {
                activity.countText.setText(activity.selectedCount + " " + LocaleManager.translate("GetStarted.SkillAdded.Plural"));
            }
        } else {
            // Alternative key for "position"
            if (activity.selectedCount < 2) {
                activity.countText.setText(activity.selectedCount + " " + LocaleManager.translate("GetStarted.PositionAdded.Singular"));
            } else {
                activity.countText.setText(activity.selectedCount + " " + LocaleManager.translate("GetStarted.PositionAdded.Plural"));
            }
        }
    }
}
