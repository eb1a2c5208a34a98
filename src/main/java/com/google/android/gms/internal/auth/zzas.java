/*
 * Binder stub that decodes incoming account transfer callback transactions and dispatches them by
 * code to the zzat methods. For codes 1 to 7 it reads each argument from the parcel in order,
 * calls zzc.zzb on the parcel, and then calls the callback.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import e2.a_2;
import e2.b_2;
import e2.i_2;

public abstract class zzas extends zzb implements zzat {
    public zzas() {
        // This descriptor string names the interface the stub answers for.
        super("com.google.android.gms.auth.api.accounttransfer.internal.IAccountTransferCallbacks");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                {
                    Status status = (Status) zzc.zza(data, Status.CREATOR);
                    zzc.zzb(data);
                    zzh(status);
                    break;
                }
            case 2:
                {
                    Status status = (Status) zzc.zza(data, Status.CREATOR);
                    i_2 details = (i_2) zzc.zza(data, i_2.CREATOR);
                    zzc.zzb(data);
                    zzf(status, details);
                    break;
                }
            case 3:
                {
                    Status status = (Status) zzc.zza(data, Status.CREATOR);
                    b_2 permissions = (b_2) zzc.zza(data, b_2.CREATOR);
                    zzc.zzb(data);
                    zzg(status, permissions);
                    break;
                }
            // Code 4 carries no arguments, so nothing is read and zzc.zzb is not called.
            case 4:
                zze();
                break;
            case 5:
                {
                    Status status = (Status) zzc.zza(data, Status.CREATOR);
                    zzc.zzb(data);
                    zzd(status);
                    break;
                }
            case 6:
                {
                    // The payload is read as a raw byte array rather than through a CREATOR.
                    byte[] payload = data.createByteArray();
                    zzc.zzb(data);
                    zzb(payload);
                    break;
                }
            case 7:
                {
                    a_2 accountData = (a_2) zzc.zza(data, a_2.CREATOR);
                    zzc.zzb(data);
                    zzc(accountData);
                    break;
                }
            // Unknown codes are not handled and report false.
            default:
                return false;
        }
        return true;
    }
}
