// Stand-in for the Firebase App Check token result that the sign-in redirect
// (app.camera.util.Dispatcher.then) reads: the token, or the error that kept it from being made.
package app.appcheck;

public interface TokenResult {
    String getToken();

    Exception getError();
}
