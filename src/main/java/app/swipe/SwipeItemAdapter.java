package app.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mode.SelectionMode;

/**
 * A list whose rows are SwipeLayouts: in Single mode at most one row stays open, and a recycled
 * row comes back closed.
 */
public abstract class SwipeItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ItemManager itemManager = new ItemManager();

    /** The open rows: in Single mode the one open position, which is -1 while none is open. */
    public List<Integer> getOpenItems() {
        if (itemManager.mode == SelectionMode.Single) {
            return new ArrayList<>(Collections.singletonList(itemManager.selectedPosition));
        }
        return new ArrayList<>(itemManager.selectedPositions);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : itemManager.selectedViews) {
            layout.b(true, true);
        }
        itemManager.selectedPositions.clear();
        itemManager.selectedPosition = -1;
    }

    public static final class ItemManager {
        public SelectionMode mode = SelectionMode.Single;
        public final Set<Integer> selectedPositions = new HashSet<>();
        public final Set<SwipeLayout> selectedViews = new HashSet<>();
        public int selectedPosition = -1;

        /** Closes every bound row but the given one, when only one row may be open. */
        public void closeAllExcept(SwipeLayout layout) {
            if (mode != SelectionMode.Single) {
                return;
            }
            for (SwipeLayout other : selectedViews) {
                if (other != layout) {
                    other.b(true, true);
                }
            }
        }

        /** Takes a row's view as it is bound to a position; a reused row starts closed. */
        public void bindView(View view, int position) {
            if (view instanceof SwipeLayout) {
                SwipeLayout layout = (SwipeLayout) view;
                selectedViews.add(layout);
                if (mode == SelectionMode.Single ? selectedPosition != position : !selectedPositions.contains(position)) {
                    layout.b(false, false);
                }
            }
        }
    }
}
