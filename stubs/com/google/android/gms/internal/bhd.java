// Stand-in for the ad SDK, which is not rebuilt here: the native ad view holder's delegate.
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface bhd {
    void a(com.google.android.gms.a.a_2 nativeAd) throws RemoteException;
}
