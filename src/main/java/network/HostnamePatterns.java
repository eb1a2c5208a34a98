package network;

import java.util.concurrent.TimeUnit;

/**
 * The timeout of the app's API clients: OkHttp's duration check with the app's timeout folded
 * in, so callers pass only the unit the timeout is counted in and get milliseconds back.
 */
public final class HostnamePatterns {
    static final long TIMEOUT = 30;

    private HostnamePatterns() {
    }

    public static int timeoutMillis(TimeUnit unit) {
        return (int) unit.toMillis(TIMEOUT);
    }
}
