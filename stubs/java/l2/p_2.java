// Stand-in for an internal class of the cloud-messaging library (minified name in this code), used
// only by the message-handled role merged into app.listeners.BackgroundTaskRunnable.
package l2;

import android.os.Bundle;

// A request to the messaging service: id, kind and data.
public final class p_2 {
    public final int id;
    public final int kind;
    public final Bundle data;

    public p_2(int id, int kind, Bundle data) {
        this.id = id;
        this.kind = kind;
        this.data = data;
    }
}
