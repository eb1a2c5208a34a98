// Stand-in for the outside analytics service's entry object (the crash/usage tracking service
// cannot be had here). It hands out CrashReporter trackers that keep their reports on the device log.
package tracking;

import android.content.Context;

import java.util.ArrayList;

public final class ConfigRegistry {
    /** Work queued for the service before it starts; read by the app only to load this class. */
    public static final ArrayList items = new ArrayList();

    public final Context context;

    public ConfigRegistry(Context context) {
        this.context = context;
    }

    public CrashReporter createReporter() {
        return new CrashReporter(context);
    }
}
