/*
 * Parcelable holding an id string and a version. It writes the version as field 1 and the id as
 * field 2.
 */
package com.google.android.gms.internal.auth;

import A.A_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.p_2;

import n2.a_2;

public final class zzaq extends a_2 {
    public static final Parcelable.Creator<zzaq> CREATOR = new zzar();
    final int zza;
    public final String zzb;

    public zzaq(int version, String id) {
        // The stored version is always 1, whatever was read.
        this.zza = 1;
        p_2.j(id);
        this.zzb = id;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by b0 goes back to d0 after both fields are written, so the two calls
        // must bracket the field writes.
        int b0 = A_2.b0(20293, parcel);
        int version = this.zza;
        // Field 1 is declared with size 4 to match the single int written next.
        A_2.e0(parcel, 1, 4);
        parcel.writeInt(version);
        A_2.V(parcel, 2, zzb, false);
        A_2.d0(b0, parcel);
    }

    public zzaq(String id) {
        this(1, id);
    }
}
