package app.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A list whose rows are SwipeLayouts: at most one row stays open, and a recycled row comes back
 * closed.
 */
public abstract class SwipeItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ItemManager itemManager = new ItemManager();

    /** Positions of the rows that are open now. */
    public List<Integer> getOpenItems() {
        List<Integer> open = new ArrayList<>();
        for (SwipeLayout layout : itemManager.layouts) {
            if (layout.isOpen()) {
                open.add(itemManager.positions.get(layout));
            }
        }
        return open;
    }

    public void closeAllItems() {
        itemManager.closeAllExcept(null);
    }

    public static final class ItemManager {
        public final Set<SwipeLayout> layouts = new HashSet<>();
        public final Map<SwipeLayout, Integer> positions = new HashMap<>();

        /** Closes every bound row but the given one. */
        public void closeAllExcept(SwipeLayout layout) {
            for (SwipeLayout other : layouts) {
                if (other != layout) {
                    other.b(true, true);
                }
            }
        }

        /** Takes a row's view as it is bound to a position; a reused row starts closed. */
        public void bindView(View view, int position) {
            if (view instanceof SwipeLayout) {
                SwipeLayout layout = (SwipeLayout) view;
                layouts.add(layout);
                positions.put(layout, position);
                layout.b(false, false);
            }
        }
    }
}
