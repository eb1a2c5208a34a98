package availability;

/** The tabs of the availability lists; a detail screen opened on a tab shows that state. */
public final class AvailabilityTabs {

    public enum AvailabilityState {
        ACTIVE,
        UPCOMING,
        PENDING
    }

    private AvailabilityTabs() {
    }
}
