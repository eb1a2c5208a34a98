// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

// A log tag for an app id.
public final class e0_2 {
    public final String appId;

    public e0_2(String appId) {
        this.appId = appId;
    }
}
