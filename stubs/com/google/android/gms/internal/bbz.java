// Stand-in for the ad SDK, which is not rebuilt here: wraps a binder as bby.
package com.google.android.gms.internal;

import android.os.IBinder;

public final class bbz {
    public static bby a(final IBinder binder) {
        return new bby() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
