/*
 * Declares a single true/false test on an Android View, plus seven final nested classes that
 * extend an empty abstract base. Members of an interface are implicitly public and static.
 */
package app.filter;

import android.view.View;

public interface ViewFilter {
    /**
     * Returns true when the given view passes this filter.
     */
    boolean matches(View v);

    public final class AlwaysVisibleFilter extends ViewFilterBase {}

    public final class EnabledFilter extends ViewFilterBase {}

    public final class FocusedFilter extends ViewFilterBase {}

    public final class GoneFilter extends ViewFilterBase {}

    public final class InvisibleFilter extends ViewFilterBase {}

    public final class PressedFilter extends ViewFilterBase {}

    public final class SelectedFilter extends ViewFilterBase {}

    abstract class ViewFilterBase {}
}
