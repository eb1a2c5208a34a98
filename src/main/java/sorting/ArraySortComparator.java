package sorting;

import com.telrolin.rest.model.Shift;

import java.util.Comparator;

/**
 * Orders the shifts of one day for the weekly grid (mode 2): by position id, so that the shifts of
 * one position sit together under one header, then by start time.
 */
public final class ArraySortComparator implements Comparator<Shift> {
    public final int mode;

    public ArraySortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Shift a, Shift b) {
        int byPosition = String.valueOf(a.position_id).compareTo(String.valueOf(b.position_id));
        if (byPosition != 0) {
            return byPosition;
        }
        return String.valueOf(a.start_at).compareTo(String.valueOf(b.start_at));
    }
}
