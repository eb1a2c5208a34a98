/*
 * Delivers each event off the calling thread by wrapping it in a DispatchTask and handing that
 * task to the injected Executor, so dispatch returns as soon as the task is queued. The dispatcher
 * passes itself to each task along with the context, event and target, and exposes its store,
 * transport, clock and invoker as public final fields. All of these collaborators are fixed at
 * construction and shared by every task this dispatcher creates.
 */
package app.dispatch;

import app.events.Event;

import app.scheduling.Transport;

import app.store.EventStore;

import invocation.Invoker;

import app.tasks.DispatchTask;

import app.time.Clock;

import app.transport.Target;
import app.transport.TransportContext;
import app.transport.TransportLog;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ExecutorDispatcher implements Dispatcher {

    /**
     * The logger is named after TransportLog rather than this class, so its output goes to that
     * logger's configuration.
     */
    public static final Logger logger = Logger.getLogger(TransportLog.class.getName());

    public final Executor executor;
    public final EventStore storage;
    public final Transport transport;
    public final Clock clock;
    public final Invoker idGenerator;

    public ExecutorDispatcher(
            Executor executor,
            EventStore storage,
            Transport transport,
            Clock clock,
            Invoker idGenerator) {
        this.executor = executor;
        this.storage = storage;
        this.transport = transport;
        this.clock = clock;
        this.idGenerator = idGenerator;
    }

    @Override
    public final void dispatch(TransportContext transportContext, Target target, Event event) {
        // Whether the task runs at once, later or on another thread depends entirely on the
        // supplied Executor.
        executor.execute(
                new DispatchTask(this, transportContext, event, target, 2));
    }
}
