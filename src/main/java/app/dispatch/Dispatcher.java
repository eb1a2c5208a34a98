/*
 * Declares the single operation for sending an event to a target.
 */
package app.dispatch;

import app.events.Event;

import app.transport.Target;
import app.transport.TransportContext;

public interface Dispatcher {
    void dispatch(TransportContext transportContext, Target target, Event event);
}
