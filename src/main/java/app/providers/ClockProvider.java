package app.providers;

/**
 * A clock the scheduling settings read the time from.
 */
public interface ClockProvider {
    long getTime();
}
