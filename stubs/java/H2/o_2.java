// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

// A stored raw event: row id (a), metadata fingerprint (b), realtime (c), event id (d), event (e).
public final class o_2 {
    public final long a;
    public final long b;
    public final boolean c;
    public final long d;
    public final d0_2 e;

    public o_2(long rowId, long fingerprint, boolean realtime, long eventId, d0_2 event) {
        this.a = rowId;
        this.b = fingerprint;
        this.c = realtime;
        this.d = eventId;
        this.e = event;
    }
}
