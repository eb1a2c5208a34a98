// Stand-in for an internal type of the crash-reporting library (named as this code names it), used
// only by app.analytics.AnalyticsConnector, its analytics bridge, which the app never creates.
package connector;

import android.os.Bundle;

// The analytics service the crash reporter forwards events to, and its listener.
public interface AnalyticsApi {
    interface Listener {
        void onAnalyticsMessage(int id, Bundle extras);
    }
}
