// Stand-in for the play-services telemetry logging service's binder proxy: a call is a one-way
// transaction with the given code. Play services is a host program this build doesn't have.
package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;

public class TelemetryService extends zaa {
    public TelemetryService(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    /** A parcel that starts with the service's interface token. */
    public Parcel obtainParcel() {
        return zaa();
    }

    public void transactOneway(int code, Parcel parcel) throws RemoteException {
        zad(code, parcel);
    }
}
