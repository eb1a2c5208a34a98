/*
 * Remote call that hands an Account to the bound service through method F, paired with a zzaf
 * callback wrapping this request. No result is set in doExecute. If the call fails, a zzak
 * carrying the status is produced.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.RemoteException;

import c2.f_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.c_2;

final class zzag extends c_2 {
    final Account zza;

    public zzag(zzal authApiClient, com.google.android.gms.common.api.a_2 api, e_2 listener, Account account) {
        super(api, listener);
        zza = account;
    }

    @Override
    public final i_2 createFailedResult(Status status) {
        return new zzak(status);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        ((f_2) ((zzam) client).getService()).F(new zzaf(this), zza);
    }

    @Override
    public final void setResult(Object o) {
        setResult((i_2) o);
    }
}
