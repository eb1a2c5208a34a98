// Stand-in for the Facebook SDK's codeless-events logger (an outside analytics service that is not
// rebuilt): the tracked view is written to the log only.
package tracking;

import android.util.Log;
import android.view.View;

public final class EventLogger {
    private EventLogger() {
    }

    public static void trackView(View view, View rootView, String screenName) {
        Log.d("AppEvents", screenName + ": " + view.getClass().getSimpleName() + " " + view.getId());
    }
}
