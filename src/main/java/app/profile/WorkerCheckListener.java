/*
 * Toggles the tapped row's checked flag in the owner's adapter and redraws the list.
 */
package app.profile;

import android.view.View;
import android.widget.AdapterView;

public final class WorkerCheckListener implements AdapterView.OnItemClickListener
{
    public final RateChangeBaseFragment owner;

    public WorkerCheckListener(final RateChangeBaseFragment owner) { this.owner = owner; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // XOR with true flips the flag; position indexes checked directly.
        owner.workerAdapter.checked[position] ^= true;
        owner.workerAdapter.notifyDataSetChanged();
    }
}
