// Stand-in for an internal class of the cloud-messaging library (minified name in this code), used
// only by the message-handled role merged into app.listeners.BackgroundTaskRunnable.
package l2;

import android.content.Intent;

// A received cloud message: its intent (a).
public final class a_2 {
    public final Intent a;

    public a_2(Intent intent) {
        this.a = intent;
    }
}
