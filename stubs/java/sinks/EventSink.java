// Stand-in for an internal type of the crash-reporting library (named as this code names it), used
// only by app.analytics.AnalyticsConnector, its analytics bridge, which the app never creates.
package sinks;

import android.os.Bundle;

// Receives analytics events.
public interface EventSink {
    void logEvent(String name, Bundle params);
}
