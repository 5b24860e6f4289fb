// Stand-in for the ad SDK, which is not rebuilt here: its log, written to android.util.Log.
package com.google.android.gms.internal;

import android.util.Log;

public final class jn {
    public static void e(String message) {
        Log.e("Ads", message);
    }

    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
