// Stand-in for the support library's view-compat helper: the per-view property holders it keeps.
package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatHelper {
    public static final WeakHashMap<View, ViewPropertiesHolder> propertiesMap = new WeakHashMap<>();
}
