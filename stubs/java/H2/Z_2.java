// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import android.util.Log;

// The analytics logger; f logs errors.
public final class Z_2 {
    public final Level f = new Level();

    public static e0_2 i(String appId) {
        return new e0_2(appId);
    }

    public static final class Level {
        public void a(Object tag, String message, Object value) {
            Log.e("Analytics", message + " " + value);
        }

        public void c(String message, Object value) {
            Log.e("Analytics", message + " " + value);
        }
    }
}
