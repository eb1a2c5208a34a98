package app.bundle;

/**
 * The result of connecting to a play-services API: SUCCESS or a failure code.
 */
public final class ConnectionFailure {
    public static final ConnectionFailure SUCCESS = new ConnectionFailure(0);

    public final int errorCode;

    public ConnectionFailure(int errorCode) {
        this.errorCode = errorCode;
    }
}
