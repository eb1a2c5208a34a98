package app.events;

import android.os.Bundle;

/**
 * Hears an event that comes with its parameters in a Bundle.
 */
public interface BundleListener {
    void onEvent(Bundle bundle);
}
