/*
 * Remote call that sends one boolean, set at construction, to the bound auth service through
 * method N and reports the outcome as a zzaj result. Success and failure share that result type.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import c2.f_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.c_2;

final class zzac extends c_2 {
    final boolean zza;

    public zzac(zzal authApiClient, com.google.android.gms.common.api.a_2 api, e_2 listener, boolean flag) {
        zza = flag;
        super(api, listener);
    }

    @Override
    public final i_2 createFailedResult(Status status) {
        return new zzaj(status);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        ((f_2) ((zzam) client).getService()).N(zza);
        // The call returns nothing, so success is reported right away.
        setResult(new zzaj(Status.e));
    }

    /**
     * Forwards to the typed setResult; an argument that is not an i_2 fails with
     * ClassCastException.
     */
    @Override
    public final void setResult(Object o) {
        setResult((i_2) o);
    }
}
