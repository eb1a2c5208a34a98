// Stand-in for the measurement library's logger (library internal): its error channel, which
// app.signin.ApiCallbackAdapter.logEvent writes to.
package analytics;

import android.util.Log;

public final class AnalyticsLogger {
    public final Channel errors = new Channel();

    public static final class Channel {
        public void log(String message, Object value) {
            Log.e("FA", message + ": " + value);
        }
    }
}
