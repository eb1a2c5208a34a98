// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

// The analytics configuration; l gives a flag's value for an app.
public final class g {
    public int l(String appId, G_2 flag) {
        return flag.defaultValue;
    }
}
