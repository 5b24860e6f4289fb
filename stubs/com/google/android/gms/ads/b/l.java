// Stand-in for the ad SDK, which is not rebuilt here: reads back, by field id, the j that ps wrote.
package com.google.android.gms.ads.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class l implements Parcelable.Creator<j> {
    @Override
    public final j createFromParcel(Parcel parcel) {
        int length = parcel.readInt();
        int end = parcel.dataPosition() + length;
        boolean flag = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            if (id == 1) {
                flag = parcel.readInt() != 0;
            } else if (id == 2) {
                binder = parcel.readStrongBinder();
            }
        }
        return new j(flag, binder);
    }

    @Override
    public final j[] newArray(int size) {
        return new j[size];
    }
}
