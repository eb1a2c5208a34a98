package availability;

/**
 * The tabs of the availability lists; a detail screen opened on a tab shows that state. The list
 * fragments implement it, so their AvailabilityState is this one.
 */
public interface AvailabilityTabs {

    enum AvailabilityState {
        ACTIVE,
        UPCOMING,
        PENDING
    }
}
