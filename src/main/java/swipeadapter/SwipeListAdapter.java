package swipeadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows slide open to show actions under them (SwipeLayout rows). It holds the
 * shown items and the selected row; its item manager knows each bound row, so one row opening
 * closes the others, and closeAll closes them all.
 */
public abstract class SwipeListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public ArrayList items;
    public int selectedPosition = -1;
    public final ItemManager itemManager = new ItemManager();

    /** The rows bound at each position. */
    public static final class ItemManager {
        final Map<Integer, SwipeLayout> rows = new HashMap<>();

        public void bind(View itemView, int position) {
            for (Map.Entry<Integer, SwipeLayout> entry : new ArrayList<>(rows.entrySet())) {
                if (entry.getValue() == itemView) {
                    rows.remove(entry.getKey());
                }
            }
            if (itemView instanceof SwipeLayout) {
                rows.put(position, (SwipeLayout) itemView);
            }
        }

        public void closeOthers(SwipeLayout layout) {
            for (SwipeLayout row : rows.values()) {
                if (row != layout && row.isOpen()) {
                    row.b(true, true);
                }
            }
        }
    }

    /** The positions whose row is open. */
    public List<Integer> getOpenPositions() {
        List<Integer> open = new ArrayList<>();
        for (Map.Entry<Integer, SwipeLayout> entry : itemManager.rows.entrySet()) {
            if (entry.getValue().isOpen()) {
                open.add(entry.getKey());
            }
        }
        return open;
    }

    public void closeAll() {
        itemManager.closeOthers(null);
    }
}
