/*
 * Callback contract for account transfer results. zzas maps transaction codes 1 to 7 onto these
 * seven methods, and any of them may throw RemoteException.
 */
package com.google.android.gms.internal.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import e2.a_2;
import e2.b_2;
import e2.i_2;

public interface zzat extends IInterface {
    void zzb(byte[] payload) throws RemoteException;

    void zzc(a_2 accountData) throws RemoteException;

    void zzd(Status status) throws RemoteException;

    /**
     * zze is the only callback without arguments; zzas calls it for code 4.
     */
    void zze() throws RemoteException;

    void zzf(Status status, i_2 details) throws RemoteException;

    void zzg(Status status, b_2 permissions) throws RemoteException;

    void zzh(Status status) throws RemoteException;
}
