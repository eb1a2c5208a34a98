// Stand-in for the multidex installer (install(Context) from attachBaseContext). Modern runtimes
// load every dex file themselves, so there is nothing to install.
package support;

import android.content.Context;

public final class ContextHelper {
    private ContextHelper() {
    }

    public static void install(Context context) {
    }
}
