/*
 * Handles a press on a button of the break delete confirmation, and only the positive button
 * removes the break. That press drops the break's id, segment and row from TimecardFragment,
 * clears the pending times and saves the remaining segments.
 */
package app.timecard2;

import com.telrolin.R;

import android.view.View;

import app.dialogs.BaseDialogFragment;

public final class BreakDeleteClickListener implements BaseDialogFragment.ViewClickListener {
    public final TimecardFragment fragment;
    public final int position;
    public final View view;


    public BreakDeleteClickListener(int n, View view, TimecardFragment fragment) {
        this.fragment = fragment;
        this.position = n;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == R.id.positive) {
            // viewIds and segments are removed by separate indexes: the first is found from the
            // row's view id, the second was fixed when the listener was built.
            this.fragment.viewIds.remove(this.fragment.indexOfView(this.view.getId()));
            this.fragment.segments.remove(this.position);
            this.fragment.pendingStart = "";
            this.fragment.pendingEnd = "";
            final View view2 = this.view;
            // The click listener is cleared before the row leaves breaksContainer, so the detached
            // view no longer reacts to taps.
            view2.setOnClickListener(null);
            this.fragment.breaksContainer.removeView(view2);
            this.fragment.breaksContainer.invalidate();
            fragment.saveSegments();
        }
    }
}
