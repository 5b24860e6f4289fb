// Stand-in for the ad SDK, which is not rebuilt here: the base of its Parcelable classes.
package com.google.android.gms.internal;

import android.os.Parcelable;

public abstract class pp implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
