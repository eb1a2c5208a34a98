/*
 * Told by BoardThreadFragment.loadBoard to stop loading before the board is fetched.
 */
package app.logbook2;

public interface LoadingCallback {
    void setLoading(boolean loading);
}
