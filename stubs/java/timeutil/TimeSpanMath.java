// Stand-in for the Kotlin duration helpers: a count of units as milliseconds.
package timeutil;

import timing.TimeSpanUnit;

public final class TimeSpanMath {
    public static long of(int count, TimeSpanUnit unit) {
        return unit.unit.toMillis(count);
    }
}
