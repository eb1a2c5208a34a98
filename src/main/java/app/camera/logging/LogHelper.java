package app.camera.logging;

import android.util.Log;

/**
 * The camera code's error log.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logError(String tag, Throwable t, String message) {
        Log.e(tag, message, t);
    }
}
