/*
 * Resolves a styled attribute to a ColorStateList or Drawable. It tries the attribute's resource
 * id through a context-aware lookup first. It falls back to the attribute's own value when the
 * attribute is absent, its resource id is 0, or the lookup returned null.
 */
package app.textappearance;

import util.DateUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import l.Y_2;

public final class AppearanceAttrs {

    @Nullable
    public static ColorStateList resolveColorStateList(Context context, TypedArray ta, int attr) {
        if (ta.hasValue(attr)) {
            // An inline value such as a literal color has no resource id, so this yields the
            // default 0 and the direct TypedArray read below handles it.
            int resId = ta.getResourceId(attr, 0);
            if (resId != 0) {
                ColorStateList cl = androidx.core.content.ContextCompat.getColorStateList(context, resId);
                if (cl != null) return cl;
            }
        }
        return ta.getColorStateList(attr);
    }

    /**
     * Same as {@link #resolveColorStateList}, but reads from a {@link Y_2} and
     * falls back to its own color lookup.
     */
    @Nullable
    public static ColorStateList resolveColorStateListWrapped(Context context, Y_2 tv, int attr) {
        TypedArray ta = tv.b;
        if (ta.hasValue(attr)) {
            int resId = ta.getResourceId(attr, 0);
            if (resId != 0) {
                // A context-aware lookup lets a referenced color selector resolve theme attributes
                // that the raw TypedArray read would not.
                ColorStateList cl = androidx.core.content.ContextCompat.getColorStateList(context, resId);
                if (cl != null) return cl;
            }
        }
        return tv.a(attr);
    }

    @Nullable
    public static Drawable resolveDrawable(Context context, TypedArray ta, int attr) {
        if (ta.hasValue(attr)) {
            int resId = ta.getResourceId(attr, 0);
            if (resId != 0) {
                // Drawable references go through DateUtils2.getDrawable; a null result falls
                // through to the TypedArray's own drawable.
                Drawable d = DateUtils2.getDrawable(context, resId);
                if (d != null) return d;
            }
        }
        return ta.getDrawable(attr);
    }
}
