// Stand-in for the outside analytics service's tracker settings (see ConfigRegistry).
package tracking;

public final class ReporterSettings {
    public boolean enabled;
    /** The value in force since the last update(). */
    public boolean applied;

    public void update() {
        applied = enabled;
    }
}
