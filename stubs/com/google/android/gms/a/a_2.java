// Stand-in for the ad SDK, which is not rebuilt here: wraps an object to hand across to the ad
// service.
package com.google.android.gms.a;

public final class a_2 {
    private final Object wrapped;

    public a_2(Object wrapped) {
        this.wrapped = wrapped;
    }
}
