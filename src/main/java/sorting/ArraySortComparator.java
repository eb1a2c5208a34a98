package sorting;

import com.telrolin.rest.model.Shift;

import java.util.Comparator;

/**
 * Orders the items of a list by mode. Mode 2, the shifts of one day for the weekly grid: by
 * position id, so that the shifts of one position sit together under one header, then by start
 * time. Other modes (4, 5: skill set items, positions) keep the items' own order (by name).
 */
public final class ArraySortComparator implements Comparator<Object> {
    public final int mode;

    public ArraySortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object first, Object second) {
        if (mode != 2) {
            return ((Comparable<Object>) first).compareTo(second);
        }
        Shift a = (Shift) first;
        Shift b = (Shift) second;
        int byPosition = String.valueOf(a.position_id).compareTo(String.valueOf(b.position_id));
        if (byPosition != 0) {
            return byPosition;
        }
        return String.valueOf(a.start_at).compareTo(String.valueOf(b.start_at));
    }
}
