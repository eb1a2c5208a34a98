// Stand-in for the measurement library's service (library internal): its clock and logger, as
// app.signin.ApiCallbackAdapter.logEvent reads them. Analytics is not rebuilt here.
package analytics;

public final class AnalyticsService {
    public final Clock clock = System::currentTimeMillis;
    public AnalyticsLogger logger;

    public interface Clock {
        long currentTimeMillis();
    }

    /** Throws when the component was not created. */
    public static void checkInitialized(AnalyticsLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
