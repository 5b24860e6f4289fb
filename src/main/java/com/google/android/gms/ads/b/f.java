/*
 * Keeps a weak reference to a container view. When it is given an ad, it registers itself in the
 * static map a under that view and then passes the ad's a() result to delegate if one is set. The
 * weak map keys and the weak reference let the view be collected even though this holder refers to
 * it.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.bhd;
import com.google.android.gms.internal.jn;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class f {
    public static WeakHashMap<View, f> a = new WeakHashMap<>();
    private bhd delegate;
    private WeakReference<View> containerView;

    public f(View containerView) {
        this.containerView = new WeakReference<>(containerView);
    }

    public final void a(c nativeAd) {
        View view = this.containerView != null ? this.containerView.get() : null;
        if (view == null) {
            jn.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // Remember which holder belongs to the container view.
        if (!a.containsKey(view)) {
            a.put(view, this);
        }
        // With no delegate, the ad is only registered in the map. A RemoteException from the
        // delegate is logged and swallowed.
        if (delegate != null) {
            try {
                this.delegate.a((com.google.android.gms.a.a_2) nativeAd.a());
            } catch (RemoteException e) {
                jn.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }
}
