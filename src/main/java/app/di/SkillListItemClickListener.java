/*
 * Opens the edit screen for a tapped skill row, passing that row's skill as an extra with request
 * code 2, so the owner's onActivityResult refetches after a RESULT_OK edit.
 */
package app.di;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.telrolin.activity.profile.worker.OSSProfileSkillEditActivity_;

public final class SkillListItemClickListener implements AdapterView.OnItemClickListener {
    public final SkillListFragment owner;

    public SkillListItemClickListener(SkillListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SkillListFragment outer = this.owner;
        FragmentActivity activity = outer.getActivity();
        Intent newIntent = new Intent(activity, OSSProfileSkillEditActivity_.class);
        // position indexes skills directly, which matches the adapter built on that same list.
        newIntent.putExtra("ossSkillSetItem", outer.skills.get(position));
        outer.startActivityForResult(newIntent, 2);
    }
}
