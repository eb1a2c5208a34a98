/*
 * Event callback interface with a shared NO_OP that ignores every event.
 */
package app.annotations;

public interface EventHandler {
    void handleEvent(Event event);

    EventHandler NO_OP = new EventHandler() {
        @Override
        public final void handleEvent(Event event) {
        }
    };
}
