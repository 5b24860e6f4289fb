/*
 * Single-method interface through which an implementer hands out its bcn via getVideoController().
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.bcn;

public interface l {
    bcn getVideoController();
}
