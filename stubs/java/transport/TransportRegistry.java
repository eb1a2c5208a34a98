// Stand-in for the event-transport library's factory of named transports, as
// app.signin.ApiCallbackAdapter.sendSessionEvent uses it.
package transport;

import dispatch.IndexedCallback;

public interface TransportRegistry {
    Transport getTransport(String name, PayloadEncoding encoding, IndexedCallback transformer);

    interface Transport {
        void schedule(TransportEvent event, ScheduleCallback callback);
    }

    /** Told once the event is scheduled: error is null on success. */
    interface ScheduleCallback {
        void onSchedule(Exception error);
    }
}
