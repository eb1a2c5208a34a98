/*
 * Binder service under the sign-in revocation descriptor that keeps the application context so
 * enforceCallerIsGooglePlay can check callers.
 */
package app.signin;

import android.content.Context;
import android.os.Binder;

import strings.StringConcat;

import verification.PlayServicesUidCheck;

public final class RevocationService extends LifecycleHelper {
    public final Context appContext;

    public RevocationService(Context context) {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
        this.appContext = context;
    }

    /**
     * Throws SecurityException for any binder caller whose UID does not belong to Google Play
     * services.
     */
    public final void enforceCallerIsGooglePlay() {
        if (!PlayServicesUidCheck.isPlayServicesUid(this.appContext, Binder.getCallingUid())) {
            throw new SecurityException(StringConcat.join("Calling UID ", Binder.getCallingUid(), " is not Google Play services."));
        }
    }
}
