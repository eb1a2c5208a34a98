/*
 * Defines a Google Play services API client for client telemetry. The static block builds the API
 * descriptor named ClientTelemetry.API from a new client key and a TelemetryClientBuilder. The
 * constructor casts the generic options to TelemetryLoggingOptions.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> {
    public static final Api<TelemetryLoggingOptions> API;

    public TelemetryClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, (TelemetryLoggingOptions) options, settings);
    }

    static {
        // Runs once at class load, so every instance shares this single key, builder and
        // descriptor.
        Api.ClientKey clientKey = new Api.ClientKey();
        TelemetryClientBuilder builder = new TelemetryClientBuilder();
        API = new Api("ClientTelemetry.API", builder, clientKey);
    }
}
