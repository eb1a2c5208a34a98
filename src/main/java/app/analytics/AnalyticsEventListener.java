/*
 * Receives analytics messages and logs each one at verbose level under the Crashlytics tag. It
 * then routes named events to one of two handlers, chosen by the "_o" origin value in the event's
 * params.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import connector.AnalyticsApi;

import handlers.EventHandler;

import java.util.Locale;

public final class AnalyticsEventListener implements AnalyticsApi.Listener {
   public EventHandler crashlyticsHandler;
   public EventHandler defaultHandler;

   public final void onAnalyticsMessage(int id, Bundle extras) {
      Locale locale = Locale.US;
      StringBuilder builder = new StringBuilder("Analytics listener received message. ID: ");
      builder.append(id);
      builder.append(", Extras: ");
      builder.append(extras);
      String message = builder.toString();
      // The message string is built even when this tag is not loggable.
      if(Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
         Log.v("FirebaseCrashlytics", message, null);
      }

      // A message with no "name" extra is only logged. A missing params bundle is replaced by an
      // empty one, so its origin is null and the event goes to the default handler.
      String name = extras.getString("name");
      if(name != null) {
         Bundle params = extras.getBundle("params");
         if(params == null) {
            params = new Bundle();
         }

         // Events whose origin is "clx" go to the Crashlytics handler
         EventHandler handler;
         if("clx".equals(params.getString("_o"))) {
            handler = this.crashlyticsHandler;
         } else {
            handler = this.defaultHandler;
         }

         // Either handler may be unset, and then the event is skipped without error.
         if(handler != null) {
            handler.handle(name, params);
         }
      }

   }
}
