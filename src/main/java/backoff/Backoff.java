package backoff;

import results.ActivityResult;
import util.BackoffPolicy;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * A helper class encapsulating the state needed to determine when the next request should be sent (which may or may not be after any
 * particular delay, depending upon the response).
 * <p/>
 * Backoff looks at the HTTP status codes of the previous response and decides when the next request may be made.
 * <p/>
 * When the backoff was reset, the {@link Backoff#canRequest()} will return true, and it is implied that the next attempt will be made
 * immediately.
 */
public final class Backoff {

    /**
     * The delay which is used before making another request after a response that is not a server error. The default is 24 hours.
     */
    public static final long DEFAULT_DELAY = TimeUnit.HOURS.toMillis(24L);

    /** Maximum number of milliseconds to wait before retrying a request. */
    public static final long MAX_DELAY = TimeUnit.MINUTES.toMillis(30L);

    /**
     * Time in epoch milliseconds up to which canRequest refuses; only consulted while failureCount
     * is nonzero.
     */
    public long retryAt;

    public int failureCount;

    public final BackoffPolicy policy;

    /**
     * Create a new instance which has not backed off.
     */
    public Backoff() {
        // Shared instances, created on first use.
        if (ActivityResult.instance == null) {
            Pattern pattern = BackoffPolicy.PATTERN;
            ActivityResult.instance = new ActivityResult(12);
        }
        ActivityResult activityResult = ActivityResult.instance;
        if (BackoffPolicy.instance == null) {
            BackoffPolicy.instance = new BackoffPolicy(activityResult);
        }
        this.policy = BackoffPolicy.instance;
    }

    /**
     * Get the number of milliseconds to wait before retrying the request.
     * <p/>
     * For 429 and 5xx responses this uses exponentially back off mechanism to increase the interval between retries.
     */
    public synchronized long delayFor(final int responseCode) {
        long delay = 0L;
        final boolean shouldBackoffForError = (responseCode == 429
                || (500 <= responseCode && responseCode < 600));
        if (shouldBackoffForError) {
            // Math.pow(2, failureCount) adds milliseconds, not seconds. For example, with
            // failureCount 3 this is 8 plus 0 to 999 ms of jitter, so 8 to 1007 ms. The result is
            // capped at MAX_DELAY (1,800,000 ms).
            delay = (long) Math.min(Math.pow(2D, this.failureCount) + (long) (Math.random() * 1000.0), MAX_DELAY);
        } else {
            // Any other code, such as 400 or 403, blocks requests for a full 24 hours.
            delay = DEFAULT_DELAY;
        }
        return delay;
    }

    /**
     * @return true if a request can be made at this time
     */
    public synchronized boolean canRequest() {
        // Checking failureCount first matters because reset leaves retryAt stale. A request at
        // exactly retryAt is still refused.
        if (this.failureCount != 0 && System.currentTimeMillis() <= this.retryAt) {
            return false;
        }
        return true;
    }

    /**
     * Reset to not being backed-off.
     */
    public synchronized void reset() {
        // retryAt is left as it is; canRequest ignores it once the count is zero.
        this.failureCount = 0;
    }

    /**
     * Record this response code, which may or may not increase the length of time until the next attempt.
     * <p/>
     * 2xx, 401 and 404 responses reset the backoff; any other response increases the failure count and delays the next request.
     */
    public synchronized void recordResponse(final int responseCode) {
        // 401 and 404 are treated like success: they clear the backoff rather than delay.
        if (200 <= responseCode && responseCode < 300 || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED // 401
                || responseCode == HttpURLConnection.HTTP_NOT_FOUND) { // 404
            reset();
        } else {
            // all other responses increase failure count and cause retry to be limited
            this.failureCount++;
            // The count was incremented first, so the first failure already uses 2^1.
            final long delay = delayFor(responseCode);
            this.retryAt = System.currentTimeMillis() + delay;
        }
    }

}
