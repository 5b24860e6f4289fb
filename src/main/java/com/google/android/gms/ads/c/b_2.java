/*
 * A ViewGroup that forwards its listener, ad size and ad unit id getters and setters to a bcx
 * instance. It sizes itself around its first child. Measuring uses the child's measured size when
 * that child exists and is not GONE, and otherwise uses the configured ad size converted for the
 * current context. Layout then centres that child inside the bounds.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d;
import com.google.android.gms.internal.bcx;
import com.google.android.gms.internal.bqx;
import com.google.android.gms.internal.jn;

@bqx
public final class b_2 extends ViewGroup {
    private bcx a;

    public b_2(Context context) {
        super(context);
        this.a = new bcx();
    }

    public final com.google.android.gms.ads.a_2 getAdListener() {
        return this.a.b();
    }

    public final d getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only child 0 is placed, and only when it is not GONE.
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // This centres the child. For example, a parent 400 wide holding a 320-wide child
            // gives childLeft 40. Integer division drops half pixels, so a 401-wide parent also
            // gives 40.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        d adSize;
        int height = 0;
        int width = 0;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            // With no ad size set, or when reading it throws, the ad measures as zero before the
            // minimums apply.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jn.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.b(context);
                height = adSize.a(context);
            } else {
                height = 0;
            }
        } else {
            // A visible child is measured against the parent's own specs, and its result becomes
            // this view's content size.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // The larger of the content size and the suggested minimum is passed to resolveSize. Under
        // EXACTLY it returns the spec size, under AT_MOST it caps at the spec size, and under
        // UNSPECIFIED it keeps the value. For example, width 320 under AT_MOST 300 becomes 300.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(com.google.android.gms.ads.a_2 listener) {
        this.a.a(listener);
    }

    public final void setAdSize(d adSize) {
        this.a.a(new d[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }
}
