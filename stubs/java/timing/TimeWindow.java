// Stand-in for a library time window measured in one TimeUnit (library internal), which
// app.signin.ApiCallbackAdapter kind 9 holds.
package timing;

import java.util.concurrent.TimeUnit;

public final class TimeWindow {
    public final TimeUnit unit;

    public TimeWindow(TimeUnit unit) {
        this.unit = unit;
    }
}
