// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.IOException;
import java.util.List;

// Protocol helpers: merge bytes into a builder, and bundles from nested parameters.
public final class F2_2 {
    public static Object u(Object builder, byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("No data");
        }
        return builder;
    }

    public static Parcelable[] P(List values) {
        Parcelable[] bundles = new Parcelable[values.size()];
        for (int i = 0; i < bundles.length; i++) {
            bundles[i] = new Bundle();
        }
        return bundles;
    }
}
