/*
 * Remote call that passes a scope string to the bound service through method S, together with a
 * zzad callback built from this request. doExecute sets no result itself, unlike zzac. On failure
 * the result is a zzai.
 */
package com.google.android.gms.internal.auth;

import android.os.RemoteException;

import c2.f_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.c_2;

final class zzae extends c_2 {
    final String zza;

    public zzae(zzal authApiClient, com.google.android.gms.common.api.a_2 api, e_2 listener, String scope) {
        zza = scope;
        super(api, listener);
    }

    @Override
    public final i_2 createFailedResult(Status status) {
        return new zzai(status, null);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        ((f_2) ((zzam) client).getService()).S(new zzad(this), zza);
    }

    @Override
    public final void setResult(Object o) {
        setResult((i_2) o);
    }
}
