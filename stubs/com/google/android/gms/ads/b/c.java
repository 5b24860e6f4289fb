// Stand-in for the ad SDK, which is not rebuilt here: a native ad, handed to the ad service in a
// wrapper.
package com.google.android.gms.ads.b;

public class c {
    public Object a() {
        return new com.google.android.gms.a.a_2(this);
    }
}
