// Stand-in for a play-services connection callback that a library service reports to; it hears
// an error code and message (TaskRunnable kind 12: "Service disconnected").
package connection;

public interface ConnectionListener {
    void onError(int code, String message);
}
