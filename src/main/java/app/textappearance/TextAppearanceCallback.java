/*
 * Wraps a caller's font callback for one paint. A successfully loaded font is applied to that
 * paint first and then forwarded, while failures are passed straight through.
 */
package app.textappearance;

import callback.ApiCallback;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public final class TextAppearanceCallback extends ApiCallback {
    public final TextAppearance appearance;
    public final TextPaint paint;
    public final ApiCallback callback;

    public TextAppearanceCallback(TextAppearance appearance, TextPaint paint, ApiCallback callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontFailed(int reason) {
        callback.onFontFailed(reason);
    }

    @Override
    public final void onFontLoaded(@NonNull Typeface font, boolean isFallback) {
        // Applying before forwarding means the caller sees a paint that already uses the new font
        // when its callback runs.
        appearance.applyFontToPaint(paint, font);
        callback.onFontLoaded(font, isFallback);
    }
}
