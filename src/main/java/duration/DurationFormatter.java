package duration;

/** Turns the durations the app keeps into the minutes DateUtils2.formatDuration shows. */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** A total the app keeps in minutes (a card's paid or worked minutes), as it is shown. */
    public static long format(long minutes) {
        return minutes;
    }

    /** A duration the server gives in minutes. */
    public static long parse(long minutes) {
        return minutes;
    }
}
