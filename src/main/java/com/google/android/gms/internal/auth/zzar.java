package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import n2.b_2;

public final class zzar implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.z(parcel);
        int version = 0;
        String id = null;
        while (parcel.dataPosition() < end) {
            int tag = parcel.readInt();
            char c = (char) tag;
            if (c != '\u0001') {
                if (c != '\u0002') {
                    b_2.y(tag, parcel);
                    continue;
                }
                id = b_2.f(tag, parcel);
                continue;
            }
            version = b_2.t(tag, parcel);
        }
        b_2.k(end, parcel);
        return new zzaq(version, id);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaq[size];
    }
}
