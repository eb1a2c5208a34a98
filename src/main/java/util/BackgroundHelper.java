/*
 * Tints the view's current background drawable with a colour resource, rather than replacing that
 * drawable.
 */
package util;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/** Colours a view's background, keeping its shape. */
public final class BackgroundHelper {
    public static void applyBackgroundColor(View view, int colorRes) {
        // The colour is resolved through the view's own context, and a single-colour state list
        // applies it in every view state.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), colorRes)));
    }
}
