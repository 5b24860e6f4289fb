// Stand-in for the ad SDK, which is not rebuilt here: video options.
package com.google.android.gms.ads;

public final class j {
}
