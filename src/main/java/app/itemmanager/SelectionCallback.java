package app.itemmanager;

import android.view.View;

import app.swipe.SwipeItemAdapter;

/**
 * Binds an adapter's swipe rows to their positions, through the adapter's own item manager, so
 * that the adapter's open and close calls see every bound row.
 */
public class SelectionCallback {
    public final SwipeItemAdapter<?> adapter;

    public SelectionCallback(SwipeItemAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View itemView, int position) {
        adapter.itemManager.bindView(itemView, position);
    }

    /** The open row changed; null means none is open any more. */
    public void onSelectionChanged(View selected) {
        if (selected == null) {
            adapter.itemManager.selectedPosition = -1;
            adapter.itemManager.selectedPositions.clear();
        }
    }
}
