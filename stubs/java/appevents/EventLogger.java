// Stand-in for the Facebook SDK's app-event logger. Facebook is an outside service that is not
// rebuilt: events are written to the log only.
package appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class EventLogger {
    public final Context context;
    public final String userId;

    public EventLogger(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEvents", eventName + " " + parameters);
    }
}
