// Stand-in for the measurement library's posted event task (library internal): records the event
// an app.signin.ApiCallbackAdapter was asked to log, through its AnalyticsClient's sink.
package analytics;

import android.os.Bundle;

import app.signin.ApiCallbackAdapter;

public final class EventDispatchTask implements Runnable {
    private final ApiCallbackAdapter adapter;
    private final String appId;
    private final String eventName;
    private final Bundle extras;

    public EventDispatchTask(ApiCallbackAdapter adapter, String appId, String eventName, Bundle extras) {
        this.adapter = adapter;
        this.appId = appId;
        this.eventName = eventName;
        this.extras = extras;
    }

    @Override
    public void run() {
        AnalyticsEventSink sink = ((AnalyticsClient) adapter.delegate).sink;
        if (sink != null) {
            sink.logEvent("app", eventName, extras, true, true, System.currentTimeMillis());
        }
    }
}
