// Stand-in for the event-transport library's scheduler settings built from a clock and one
// schedule per priority.
package scheduling;

import app.providers.ClockProvider;

import java.util.Map;

public final class AutoSchedulingConfig extends SchedulingConfig {
    public final ClockProvider clock;
    public final Map values;

    public AutoSchedulingConfig(ClockProvider clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
