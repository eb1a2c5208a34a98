// Stand-in for the event-transport library's payload encoding name (e.g. "json").
package transport;

public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
