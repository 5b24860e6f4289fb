// Stand-in for the ad SDK, which is not rebuilt here: an ad listener.
package com.google.android.gms.ads;

public class a_2 {
}
