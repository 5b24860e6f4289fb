// Stand-in for the ad SDK, which is not rebuilt here: the interface a video options binder is
// wrapped as.
package com.google.android.gms.internal;

import android.os.IInterface;

public interface bby extends IInterface {
}
