/*
 * Runs one deferred UI step against a fragment, with the step chosen by the mode given at
 * construction. In mode 0 the fragment must be a BoardListFragment, whose adapter is told that the
 * row at position changed. Otherwise it looks up the Material calendar's months RecyclerView in
 * the fragment's view and smooth-scrolls it to position. It does nothing while layout is
 * suppressed and only logs when no layout manager is set.
 */
package app.chat.board;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

// Mode 0 refreshes one row of a board list; any other mode smooth-scrolls the date picker's list.
public final class ScrollOrNotifyRunnable implements Runnable {
    public final Fragment target;
    public final int position;
    public final int mode;

    public ScrollOrNotifyRunnable(Fragment fragment, int position, int mode) {
        this.mode = mode;
        this.target = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((BoardListFragment) this.target).adapter.notifyItemChanged(this.position);
                return;
            default:
                // The fragment must already have a view containing this list.
                RecyclerView recyclerView = this.target.getView().findViewById(com.google.android.material.R.id.mtrl_calendar_months);
                if (!recyclerView.isLayoutSuppressed()) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        layoutManager.smoothScrollToPosition(recyclerView, null, this.position);
                    }
                }
                return;
        }
    }
}
