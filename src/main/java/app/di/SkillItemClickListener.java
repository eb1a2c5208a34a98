/*
 * Handles a tap on a search result. The picked entry's skill_set_id is written into the host
 * activity's skillItem, and its title is cleared so screens fall back to the name looked up from
 * the id. The back stack is then popped to return to the previous screen.
 */
package app.di;

import android.view.View;
import android.widget.AdapterView;

import com.telrolin.activity.profile.worker.PositionWorkerActivity;
import com.telrolin.activity.profile.worker.SkillWorkerActivity;
import com.telrolin.rest.model.OSSSkillSetItem;

public final class SkillItemClickListener implements AdapterView.OnItemClickListener {
    public final SkillSearchFragment fragment;

    public SkillItemClickListener(SkillSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SkillSearchFragment fragment = this.fragment;
        // A skill host edits its existing item. Any other host is cast to PositionWorkerActivity
        // and gets a new OSSSkillSetItem if it has none yet.
        if (fragment.getActivity() instanceof SkillWorkerActivity) {
            ((SkillWorkerActivity) fragment.getActivity()).skillItem.title = null;
            ((SkillWorkerActivity) fragment.getActivity()).skillItem.skill_set_id = fragment.skillAdapter.filteredItems.get(position).skill_set_id;
        } else {
            if (((PositionWorkerActivity) fragment.getActivity()).skillItem == null) {
                ((PositionWorkerActivity) fragment.getActivity()).skillItem = new OSSSkillSetItem();
            }

            ((PositionWorkerActivity) fragment.getActivity()).skillItem.title = null;
            ((PositionWorkerActivity) fragment.getActivity()).skillItem.skill_set_id = fragment.skillAdapter.filteredItems.get(position).skill_set_id;
        }

        // Pops the search screen off the back stack so the previous screen shows the updated item.
        fragment.getFragmentManager().popBackStack();
    }
}
