/*
 * Binder interface over which a remote side reports the Status of a sign-in and of a revoke.
 */
package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onSignInStatus(Status status) throws RemoteException;

    void onRevokeStatus(Status status) throws RemoteException;
}
