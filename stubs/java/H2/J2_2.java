// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import android.os.Bundle;

// Merges and trims event parameters.
public final class J2_2 {
    public void y(Bundle params, Bundle defaults) {
        for (String key : defaults.keySet()) {
            if (!params.containsKey(key)) {
                params.putAll(defaults);
                return;
            }
        }
    }

    public void u(d0_2 event, int maxParams) {
    }
}
