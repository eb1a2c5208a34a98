package app.modules;

import android.content.Context;

/**
 * Holds the application context for the providers that need one (the PreferenceStore provider
 * reads it as value).
 */
public final class ContextHolder {
    public Context value;
}
