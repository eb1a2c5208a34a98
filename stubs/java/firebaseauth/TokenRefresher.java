// Stand-in for Firebase Auth's token refresher (library internal): the backoff state that
// app.signin.ApiCallbackAdapter.onFailure moves on after a network failure. Firebase sign-in is not
// rebuilt here; nothing refreshes a token.
package firebaseauth;

import android.os.Handler;

import app.authlog.AuthLogger;

public final class TokenRefresher {
    public static final AuthLogger LOG = new AuthLogger("TokenRefresher");

    public final Handler handler;
    public final Runnable refreshRunnable;
    /** The current backoff; 0 before any failure. */
    public long backoffSeconds;
    /** When the next refresh is due, in System.currentTimeMillis() terms. */
    public long nextRefreshMillis;

    public TokenRefresher(Handler handler, Runnable refreshRunnable) {
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }
}
