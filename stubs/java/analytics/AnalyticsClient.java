// Stand-in for the measurement library's client side (library internal): its service, the sink
// that records events, and the handler (zzl) that app.signin.ApiCallbackAdapter.logEvent posts
// an EventDispatchTask to.
package analytics;

import android.os.Handler;
import android.os.Looper;

public final class AnalyticsClient {
    public AnalyticsService service;
    public AnalyticsEventSink sink;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler zzl() {
        return handler;
    }
}
