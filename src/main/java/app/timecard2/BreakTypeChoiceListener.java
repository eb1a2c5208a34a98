/*
 * Changes a break row's type from a two-item choice and keeps its stored start and end times,
 * passing both to TimecardFragment.updateBreakView.
 */
package app.timecard2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

public final class BreakTypeChoiceListener implements BaseDialogFragment.IntSelectedListener {
    public final TimecardFragment fragment;
    public final View view;
    public BreakTypeChoiceListener(TimecardFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onIndexSelected(int n) {
        String type = "paid_break";
        // Index 0 means paid and 1 means unpaid; any other index falls back to paid_break.
        if(n != 0) {
            if(n == 1) {
                type = "unpaid_break";
            }
        }

        // The segment is found from the row's view id rather than from a captured position.
        int index = this.fragment.indexOfView(this.view.getId());

        TimecardFragment.updateBreakView(fragment,this.view, fragment.segments.get(index).start_at, fragment.segments.get(index).end_at, type);

    }
}
