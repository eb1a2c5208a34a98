// Stand-in for the measurement library's event recorder (library internal), as
// app.signin.ApiCallbackAdapter.logEvent calls it. Events are logged only; nothing is sent.
package analytics;

import android.os.Bundle;
import android.util.Log;

public final class AnalyticsEventSink {
    public AnalyticsService service;

    public void logEvent(String origin, String name, Bundle params, boolean fromApp, boolean fromClient, long timestampMillis) {
        Log.d("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params + ", time=" + timestampMillis);
    }
}
