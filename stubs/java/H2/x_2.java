// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import android.os.Bundle;

// An event ready to store: app id (a), name (b), time (d).
public final class x_2 {
    public final String a;
    public final String b;
    public final String origin;
    public final long d;
    public final long eventId;
    public final Bundle params;

    public x_2(F0_2 config, String origin, String appId, String name, long timestamp, long eventId, Bundle params) {
        this.origin = origin;
        this.a = appId;
        this.b = name;
        this.d = timestamp;
        this.eventId = eventId;
        this.params = params;
    }
}
