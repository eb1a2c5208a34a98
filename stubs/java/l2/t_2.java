// Stand-in for an internal class of the cloud-messaging library (minified name in this code), used
// only by the message-handled role merged into app.listeners.BackgroundTaskRunnable.
package l2;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

// The messaging-service client: d is the next request id; b sends a request. There is no service
// here, so every request completes at once without a result.
public final class t_2 {
    private static t_2 instance;
    public int d;

    public static synchronized t_2 a(Context context) {
        if (instance == null) {
            instance = new t_2();
        }
        return instance;
    }

    public Task b(p_2 request) {
        return Tasks.forResult(null);
    }
}
