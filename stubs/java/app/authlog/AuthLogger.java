// Stand-in for the Firebase Auth internal logger that the sign-in redirect activity keeps.
// Firebase sign-in is not rebuilt here.
package app.authlog;

import android.util.Log;

public final class AuthLogger {
    public final String tag;

    public AuthLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.v(tag, message);
    }
}
