// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import android.os.Bundle;

// An analytics event: name (a), origin (b), time (c) and parameters (d).
public final class d0_2 {
    public final String a;
    public final String b;
    public final long c;
    public final Bundle d;

    public d0_2(String name, String origin, Bundle params, long timestamp) {
        this.a = name;
        this.b = origin;
        this.d = params;
        this.c = timestamp;
    }
}
