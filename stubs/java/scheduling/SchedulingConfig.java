// Stand-in for the event-transport library's scheduler settings: the conditions an upload may wait for.
package scheduling;

public abstract class SchedulingConfig {
    public enum Flag {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING
    }
}
