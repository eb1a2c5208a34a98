/*
 * Reads a text-appearance style into immutable fields, then builds a typeface from them. It tries
 * a family name first, then a generic family with the text style, then an asynchronously loaded
 * font resource. applyTo styles a TextPaint right away with the current typeface and hands
 * loadFont a TextAppearanceCallback that reapplies the font when it arrives. typeface and
 * fontResolved are shared by these calls, so later loads reuse the first outcome.
 */
package app.textappearance;

import callback.ApiCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import j0.f_2;

public final class TextAppearance {
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final float textSize;
    public final int textStyle;
    public final int fontFamily;
    public final int fontId;
    public final String fontFamilyName;
    public final ColorStateList shadowColor;
    public final ColorStateList textColor;
    /**
     * Becomes true after the first load outcome of any kind, and is never reset.
     */
    public boolean fontResolved = false;
    public Typeface typeface;

    public TextAppearance(Context context, @StyleRes int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, L2.a_2.y);
        textSize = a.getDimension(0, 0.0f);
        textColor = AppearanceAttrs.resolveColorStateList(context, a, 3);
        AppearanceAttrs.resolveColorStateList(context, a, 4);
        AppearanceAttrs.resolveColorStateList(context, a, 5);
        textStyle = a.getInt(2, Typeface.NORMAL);
        // The default 1 maps to SANS_SERIF in updateTypeface.
        fontFamily = a.getInt(1, 1);
        // The same chosen index supplies both fontId and fontFamilyName, preferring 12 when the
        // style sets it.
        int fontFamilyId = a.hasValue(12)
                ? 12
                : 10;
        fontId = a.getResourceId(fontFamilyId, 0);
        fontFamilyName = a.getString(fontFamilyId);
        a.getBoolean(14, false);
        shadowColor = AppearanceAttrs.resolveColorStateList(context, a, 6);
        shadowDx = a.getFloat(7, 0.0f);
        shadowDy = a.getFloat(8, 0.0f);
        shadowRadius = a.getFloat(9, 0.0f);
        // Recycled only after every read, since a recycled TypedArray must not be read again.
        a.recycle();
    }

    /**
     * Fills typeface lazily and keeps any typeface already set, including one loaded by loadFont.
     */
    public final void updateTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }
        if (typeface == null) {
            switch (fontFamily) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            // Applies textStyle to the generic face, for example fontFamily 2 with BOLD gives bold
            // serif.
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Resolves the font resource at most once. With no fontId, or after any earlier outcome, it
     * answers synchronously with the current typeface and isFallback true.
     */
    public final void loadFont(@NonNull Context context, @NonNull final ApiCallback callback) {
        updateTypeface();

        if (fontId == 0) {
            fontResolved = true;
        }
        if (fontResolved) {
            callback.onFontLoaded(typeface, true);
            return;
        }

        try {
            f_2.e_2 fontCallback = new f_2.e_2() {
                @Override
                public final void b(int reason) {
                    // Marking resolved before notifying means later loadFont calls answer at once
                    // instead of fetching again, even after a failure.
                    fontResolved = true;
                    callback.onFontFailed(reason);
                }

                @Override
                public final void c(@NonNull Typeface font) {
                    // The loaded font gets textStyle applied and replaces the cached typeface used
                    // by later calls.
                    typeface = Typeface.create(font, textStyle);
                    fontResolved = true;
                    callback.onFontLoaded(typeface, false);
                }
            };
            // A restricted context skips the resource lookup entirely.
            if (context.isRestricted()) {
                fontCallback.a(-4);
            } else {
                f_2.c(context, fontId, new TypedValue(), Typeface.NORMAL, fontCallback, false);
            }
        } catch (Resources.NotFoundException e) {
            fontResolved = true;
            callback.onFontFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance",
                    "Error loading font " + fontFamilyName, e);
            fontResolved = true;
            callback.onFontFailed(-3);
        }
    }

    public final void applyTo(@NonNull Context context, @NonNull TextPaint textPaint, @NonNull ApiCallback callback) {
        updateTypeface();
        // The paint is usable immediately with the current typeface; a font that loads later is
        // applied again by TextAppearanceCallback.
        applyFontToPaint(textPaint, typeface);

        loadFont(context, new TextAppearanceCallback(this, textPaint, callback));

        // Picks the color for the paint's drawable state, falling back to the list's default
        // color, or black when the style sets none.
        textPaint.setColor(
                textColor != null
                        ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                        : Color.BLACK);

        // With no shadow color the layer is transparent, so the shadow values have no visible
        // effect.
        int shadowColorInt = shadowColor != null
                ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
                : Color.TRANSPARENT;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorInt);
    }

    public final void applyFontToPaint(@NonNull TextPaint textPaint, @NonNull Typeface font) {
        textPaint.setTypeface(font);
        // Styles the font cannot supply are faked. For example, textStyle BOLD_ITALIC (3) with a
        // bold font (style 1) gives 3 & ~1 = 2, so only italic is faked.
        int fakeStyle = textStyle & ~font.getStyle();
        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        // A -0.25 horizontal skew slants glyphs to imitate italic.
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
    }
}
