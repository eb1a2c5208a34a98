package duration;

import java.util.concurrent.TimeUnit;

/** Turns the durations the app keeps into the minutes DateUtils2.formatDuration shows. */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** Milliseconds as whole minutes. */
    public static long format(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    /** A duration the server gives in minutes. */
    public static long parse(long minutes) {
        return minutes;
    }
}
