// Stand-in for the ad SDK, which is not rebuilt here: a video controller.
package com.google.android.gms.ads;

public final class i {
}
