package callback;

import android.graphics.Typeface;

/**
 * Hears how a text appearance's font load ended: the typeface, which may be the fallback one, or
 * the failure reason.
 */
public abstract class ApiCallback {
    public abstract void onFontLoaded(Typeface typeface, boolean isFallback);

    public abstract void onFontFailed(int reason);
}
