/*
 * Holds string key-value pairs in a mutable map, prints them through MapFormatter, and copies them
 * out under a prefix.
 */
package app.params;

import format.MapFormatter;

import com.google.android.gms.common.util.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@VisibleForTesting
public final class HeaderMap {
    public final HashMap values = new HashMap();

    /**
     * Builds a new map and leaves values untouched: prefix "h." and key "a" give "h.a"; a
     * non-String key or value throws ClassCastException.
     */
    public final HashMap withPrefix(String str) {
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
            hashMap.put(str.concat(String.valueOf((String) entry.getKey())), (String) entry.getValue());
        }
        return hashMap;
    }

    public final String toString() {
        return MapFormatter.format(this.values);
    }
}
