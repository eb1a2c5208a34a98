// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

public final class F0_2 {
    public final g g = new g();
}
