package app.bundle;

/**
 * The result of connecting to a play-services API: SUCCESS or a failure code.
 */
public final class ConnectionFailure {
    public static final ConnectionFailure SUCCESS = new ConnectionFailure(0);

    public final int errorCode;
    /** Set when the user can resolve the failure, e.g. by signing in. */
    public android.app.PendingIntent resolution;

    public ConnectionFailure(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean requiresResolution() {
        return errorCode != 0 && resolution != null;
    }
}
