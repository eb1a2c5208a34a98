// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

// A configuration flag with its default value.
public final class G_2 {
    public static final G_2 L = new G_2(25);
    public final int defaultValue;

    public G_2(int defaultValue) {
        this.defaultValue = defaultValue;
    }
}
