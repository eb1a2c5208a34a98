// Stand-in for the event-transport library's per-priority schedule: the delay, the longest delay
// allowed and the conditions to wait for.
package scheduling;

import java.util.Set;

public final class ScheduleConfigValue {
    public final Long delta;
    public final Long maxAllowedDelay;
    public final Set flags;

    public ScheduleConfigValue(Long delta, Long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
