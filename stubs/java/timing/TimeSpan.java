// Stand-in for the Kotlin duration value type: a length of time in milliseconds.
package timing;

public final class TimeSpan {
    public final long millis;

    public TimeSpan(long millis) {
        this.millis = millis;
    }
}
