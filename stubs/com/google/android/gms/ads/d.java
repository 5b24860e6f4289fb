// Stand-in for the ad SDK, which is not rebuilt here: an ad size, given in dp and read in pixels.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class d {
    private final int width;
    private final int height;

    public d(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int b(Context context) {
        return toPixels(context, this.width);
    }

    public final int a(Context context) {
        return toPixels(context, this.height);
    }

    private static int toPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
