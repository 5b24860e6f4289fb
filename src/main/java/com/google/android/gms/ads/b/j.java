/*
 * Parcelable value that pairs a flag with an optional object backed by a binder. The constructor
 * wraps a non-null IBinder through bbz.a and keeps null as null. writeToParcel writes the flag as
 * field 1 and the object's binder, or null, as field 2, between the header position from
 * ps.a(parcel) and the closing ps.a(parcel, header). The creator l handles reading it back.
 */
package com.google.android.gms.ads.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.bby;
import com.google.android.gms.internal.bbz;
import com.google.android.gms.internal.bqx;
import com.google.android.gms.internal.pp;
import com.google.android.gms.internal.ps;

@bqx
public final class j extends pp {
    public static final Parcelable.Creator<j> CREATOR = new l();
    private final bby b;
    private final boolean a;

    j(boolean flag, IBinder binder) {
        this.a = flag;
        this.b = binder != null ? bbz.a(binder) : null;
    }

    public final boolean a() {
        return this.a;
    }

    public final bby b() {
        return this.b;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ps.a(parcel);
        ps.a(parcel, 1, a());
        ps.a(parcel, 2, this.b == null ? null : this.b.asBinder(), false);
        ps.a(parcel, header);
    }
}
