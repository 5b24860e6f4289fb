// Stand-in for the ad SDK, which is not rebuilt here: the video controller interface.
package com.google.android.gms.internal;

public interface bcn {
}
