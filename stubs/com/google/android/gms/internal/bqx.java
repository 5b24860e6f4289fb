// Stand-in for the ad SDK, which is not rebuilt here: the annotation its classes carry.
package com.google.android.gms.internal;

public @interface bqx {
}
