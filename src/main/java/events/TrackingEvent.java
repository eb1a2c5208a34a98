package events;

/** A user action on an availability screen, posted to the app's event bus; type names the action. */
public final class TrackingEvent {
    public final int type;

    public TrackingEvent(int type) {
        this.type = type;
    }
}
