// Stand-in for the outside analytics service's tracker (see ConfigRegistry): it records the
// reports it is sent in the device log instead of sending them to the service.
package tracking;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
    public final ReporterSettings settings = new ReporterSettings();
    public final Context context;
    public boolean enabled;

    public CrashReporter(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void report(String description, boolean fatal) {
        if (enabled && settings.applied) {
            Log.e("CrashReporter", (fatal ? "fatal: " : "") + description);
        }
    }
}
