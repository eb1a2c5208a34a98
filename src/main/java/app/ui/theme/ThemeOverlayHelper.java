package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import wrapper.ThemedContextWrapper;

/**
 * <p>
 * Pre-applies the theme referenced by the view's overlay attribute by
 * wrapping the context in a {@link ThemedContextWrapper}.
 * </p>
 */
public final class ThemeOverlayHelper {

    /**
     * Resource IDs for the theme attributes: the platform one first,
     * then the app-namespace one.
     */
    public static final int[] themeAttrs   = new int[] {
            android.R.attr.theme,
            2130969494
    };
    /**
     * overlayAttrs holds a single attribute, so index 0 of the TypedArray below is the overlay.
     */
    public static final int[] overlayAttrs = new int[] {
            2130969216
    };

    /**
     * @param base        the context
     * @param attrs       the view's AttributeSet (from its constructor)
     * @param defStyleAttr pass through the {@code defStyleAttr} of the outer constructor
     * @param defStyleRes  pass through the {@code defStyleRes} of the outer constructor
     * @return a wrapped context that already has the overlay theme applied,
     *         or the original context if no overlay is declared / already applied.
     */
    public static Context applyOverlayTheme(Context base, AttributeSet attrs,
                                            int defStyleAttr, int defStyleRes) {
        TypedArray a = base.obtainStyledAttributes(attrs, overlayAttrs,
                defStyleAttr, defStyleRes);
        // 0 means no overlay is declared, because getResourceId returns the given default when the
        // attribute is absent.
        int overlayResId = a.getResourceId(0, 0);
        // Recycled before either return so the TypedArray is released on both paths.
        a.recycle();
        // Avoids wrapping twice when the context already carries this same overlay, so nested
        // views don't stack identical wrappers.
        boolean alreadyApplied = base instanceof ThemedContextWrapper
                && ((ThemedContextWrapper) base).themeResource == overlayResId;
        if (overlayResId != 0 && !alreadyApplied) {
            ThemedContextWrapper themeWrapper = new ThemedContextWrapper(base, overlayResId);
            TypedArray t = base.obtainStyledAttributes(attrs, themeAttrs);
            // Indices 0 and 1 follow themeAttrs order: the platform attribute, then the
            // app-namespace one.
            int attrTheme = t.getResourceId(0, 0);
            int appearance = t.getResourceId(1, 0);
            t.recycle();
            // The platform theme attribute wins when both are set; overlayResId now holds the
            // style to layer on the wrapper.
            overlayResId = attrTheme != 0 ? attrTheme : appearance;
            if (overlayResId != 0) {
                // With force set to true, values in this style replace those the wrapper theme
                // already has.
                themeWrapper.getTheme().applyStyle(overlayResId, true);
            }
            return themeWrapper;
        }
        return base;
    }
}
