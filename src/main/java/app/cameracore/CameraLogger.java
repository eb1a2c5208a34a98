package app.cameracore;

import android.util.Log;

/**
 * The camera code's log.
 */
public final class CameraLogger {
    private CameraLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
