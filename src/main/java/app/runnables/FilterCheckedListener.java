/*
 * Reacts to the status filter strip of a TimeOffListFragment by storing the chosen filterIndex (0
 * all, 1 pending, 2 approved, 3 declined) and loading page 1 of requests with that status. A null
 * status asks for every status. The All and Declined buttons also scroll the strip so that button
 * is in view.
 */
package app.runnables;

import android.widget.RadioGroup;

import com.telrolin.R;

public final class FilterCheckedListener
        implements RadioGroup.OnCheckedChangeListener {
    public final TimeOffListFragment owner;

    public FilterCheckedListener(TimeOffListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every filter change restarts at page 1, which makes loadTimeOffs clear the list and
        // start a new request generation.
        Integer page = 1;
        TimeOffListFragment fragment;
        if (checkedId == R.id.rbAll) {
            fragment = this.owner;
            fragment.filterScroll.smoothScrollTo(fragment.filterAll.getLeft(), 0);

            fragment.filterIndex = 0;
            fragment.loadTimeOffs(null, page);

        } else if (checkedId == R.id.rbPending) {
            fragment = this.owner;
            fragment.filterIndex = 1;
            fragment.loadTimeOffs("pending", page);

        } else if (checkedId == R.id.rbApproved) {
            fragment = this.owner;
            fragment.filterIndex = 2;
            fragment.loadTimeOffs("approved", page);

        } else if (checkedId == R.id.rbDeclined) {
            fragment = this.owner;
            fragment.filterScroll.smoothScrollTo(fragment.filterDeclined.getLeft(), 0);
            fragment.filterIndex = 3;
            fragment.loadTimeOffs("declined", page);
        }

    }
}
