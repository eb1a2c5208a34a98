// Stand-in for the event-transport library's priorities; every value needs a scheduling entry.
package transport;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
