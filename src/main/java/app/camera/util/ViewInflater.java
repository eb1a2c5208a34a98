package app.camera.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Inflates row layouts, copies property maps, and maps availability repeat modes. A repeat mode
 * is 1 for every week and 2 for every two weeks, the same numbers the API's "repeat" field takes.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    /** layout inflated with parent's context, under root and attached to it when attach is set. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** A read-only copy of map. */
    public static <K, V> Map<K, V> copyOf(HashMap<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    /** The repeat mode at a 1-based position of the repeat choices. */
    public static int fromIndex(int position) {
        return position;
    }

    /** The API's repeat value for a repeat mode. */
    public static int toRepeatFlag(int mode) {
        return mode;
    }

    public static int repeatToCode(int mode) {
        return toRepeatFlag(mode);
    }

    /** The repeat mode for an API repeat value. */
    public static int ordinalOf(int repeat) {
        return repeat;
    }
}
