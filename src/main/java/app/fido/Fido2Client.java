/*
 * Defines a Play services API descriptor for FIDO2 and a client type, bound to an Activity, that
 * connects through it without options.
 */
package app.fido;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.internal.fido.zzo;

public final class Fido2Client extends GoogleApi<Api.ApiOptions.NoOptions> {
    public static final Api FIDO2_API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        FIDO2_API = new Api<>("Fido.FIDO2_API", new zzo(), clientKey);
    }

    public Fido2Client(final Activity activity, final Api api, final Api.ApiOptions options, final StatusExceptionMapper mapper) {
        // options must be an Api.ApiOptions.NoOptions instance, or this cast throws
        // ClassCastException.
        super(activity, api, (Api.ApiOptions.NoOptions) options, mapper);
    }
}
