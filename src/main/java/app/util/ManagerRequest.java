package app.util;

/** A manager's action on a worker's availability, posted to the app's event bus; type names the action. */
public final class ManagerRequest {
    public final int type;

    public ManagerRequest(int type) {
        this.type = type;
    }
}
