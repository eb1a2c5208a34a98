// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

// The analytics client: its event store (c).
public final class x2_2 {
    public final l_2 c = new l_2();

    public static void k(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void U() {
    }

    public void j(E_2 interceptor, String handmark) {
    }
}
