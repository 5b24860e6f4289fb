// Stand-in for the ad SDK, which is not rebuilt here: an ad view's manager, which only holds its
// listener, ad sizes and ad unit id.
package com.google.android.gms.internal;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d;

public final class bcx {
    private a_2 listener;
    private d[] adSizes;
    private String adUnitId;

    public final a_2 b() {
        return this.listener;
    }

    public final d c() {
        return this.adSizes != null ? this.adSizes[0] : null;
    }

    public final String e() {
        return this.adUnitId;
    }

    public final void a(a_2 listener) {
        this.listener = listener;
    }

    public final void a(d[] adSizes) {
        this.adSizes = adSizes;
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
