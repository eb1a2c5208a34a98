// Stand-in for an internal type of the crash-reporting library (named as this code names it), used
// only by app.analytics.AnalyticsConnector, its analytics bridge, which the app never creates.
package sinks;

import android.os.Bundle;
import android.util.Log;

// Used until analytics is available: events are only logged.
public final class DefaultEventSink implements EventSink {
    @Override
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseCrashlytics", "Analytics not available; dropped event " + name);
    }
}
