/*
 * Default callback for the account transfer interface in which every method throws
 * UnsupportedOperationException. zzb through zze are not final, so a subclass can override those
 * four to accept codes 6, 7, 5 and 4 from zzas.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import e2.a_2;
import e2.b_2;
import e2.i_2;

public class zzan extends zzas {
    @Override
    public void zzb(byte[] payload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(a_2 accountData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzd(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zze() {
        throw new UnsupportedOperationException();
    }

    /**
     * zzf, zzg and zzh are final, so transactions 2, 3 and 1 always throw here, whatever the
     * subclass.
     */
    @Override
    public final void zzf(Status status, i_2 details) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzg(Status status, b_2 permissions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzh(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
