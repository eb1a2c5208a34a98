/*
 * Adapts font-load results to a single consumer. A loaded font is passed on as is, while a failure
 * passes the typeface given at construction. Once cancelled is true, neither result reaches the
 * consumer.
 */
package app.textappearance;

import callback.ApiCallback;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

public final class GuardedFontCallback extends ApiCallback {
    public final Typeface typeface;
    public final TypefaceConsumer consumer;
    /**
     * Nothing in this class sets it; it stays false until changed from outside.
     */
    public boolean cancelled;

    public GuardedFontCallback(TypefaceConsumer consumer, Typeface typeface) {
        this.typeface = typeface;
        this.consumer = consumer;
    }

    @Override
    public final void onFontFailed(int error) {
        if (!cancelled) consumer.onTypefaceLoaded(typeface);
    }

    @Override
    public final void onFontLoaded(@NonNull Typeface cached, boolean isFallback) {
        // isFallback is ignored; the consumer receives the typeface either way.
        if (!cancelled) consumer.onTypefaceLoaded(cached);
    }

    public interface TypefaceConsumer {
        void onTypefaceLoaded(Typeface typeface);
    }
}
