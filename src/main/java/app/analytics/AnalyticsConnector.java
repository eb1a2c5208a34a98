/*
 * Keeps the sink that events are logged through, starting with a default sink, plus a
 * pending-event list and a buffer. On construction it subscribes a helper to the deferred
 * analytics API provider, and the helper holds a reference to this connector.
 */
package app.analytics;

import android.os.Bundle;

import app.di.MultiTypeHandler;
import common.ManagerRequest;

import components.DeferredProvider;

import connector.AnalyticsApi;

import handlers.EventBuffer;

import inject.Deferred;

import sinks.DefaultEventSink;
import sinks.EventSink;

import java.util.ArrayList;

public final class AnalyticsConnector {
   public volatile EventSink sink;
   public final ArrayList pendingEvents;
   public volatile EventBuffer buffer;

   public AnalyticsConnector(Deferred<AnalyticsApi> deferred) {
      DefaultEventSink defaultSink = new DefaultEventSink();
      ManagerRequest request = new ManagerRequest(9);
      this.sink = defaultSink;
      this.pendingEvents = new ArrayList<>();
      this.buffer = request;
      // The cast requires the Deferred to be a DeferredProvider; any other implementation throws
      // ClassCastException.
      MultiTypeHandler helper = new MultiTypeHandler(this, 5);
      ((DeferredProvider) deferred).subscribe(helper);
   }

   // Hands an event of the given origin to the current sink.
   public void logEvent(String origin, String name, Bundle params) {
      // The origin argument is dropped, so only the name and params reach the sink.
      sink.logEvent(name, params);
   }
}
