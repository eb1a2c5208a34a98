// Stand-in for the units of the Kotlin duration type (see TimeSpan).
package timing;

import java.util.concurrent.TimeUnit;

public enum TimeSpanUnit {
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES);

    public final TimeUnit unit;

    TimeSpanUnit(TimeUnit unit) {
        this.unit = unit;
    }
}
