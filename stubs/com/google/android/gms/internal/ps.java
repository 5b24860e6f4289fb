// Stand-in for the ad SDK, which is not rebuilt here: writes a Parcelable's fields as an object
// whose header holds its length, each field as its id followed by its value. The matching reader
// is ads.b.l.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class ps {
    /**
     * Opens an object and returns its header's position, for a(Parcel, int) to close it.
     */
    public static int a(Parcel parcel) {
        int header = parcel.dataPosition();
        parcel.writeInt(0);
        return header;
    }

    public static void a(Parcel parcel, int id, boolean value) {
        parcel.writeInt(id);
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * A null binder is written as null when writeNull is set, and left out otherwise.
     */
    public static void a(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value != null || writeNull) {
            parcel.writeInt(id);
            parcel.writeStrongBinder(value);
        }
    }

    /**
     * Closes the object opened at header by writing its length there.
     */
    public static void a(Parcel parcel, int header) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(header);
        parcel.writeInt(end - header - 4);
        parcel.setDataPosition(end);
    }
}
