// Stand-in for the Firebase Auth internal logger that the sign-in redirect activity keeps.
// Firebase sign-in is not rebuilt here.
package app.authlog;

public final class AuthLogger {
    public final String tag;

    public AuthLogger(String tag) {
        this.tag = tag;
    }
}
