/*
 * Robolectric checks of ad classes in this package and the ones it imports. The test expects
 * d.Builder's chained setters to show up in the built d's getters, and j to come back from a
 * Parcel write and read unchanged. It expects an f to register itself in f.a against its container
 * after a(...), and b_2 to size and place itself from its ad size or from its child.
 */
package com.google.android.gms.ads.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.ads.c.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad SDK pieces, run on their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The Robolectric application, used wherever a View needs a Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builderValuesReachOptions() {
        d defaults = new d.Builder().a();
        assertEquals(-1, defaults.b());
        assertEquals(1, defaults.d());
        assertFalse(defaults.a() || defaults.c());
        assertNull(defaults.e());
        com.google.android.gms.ads.j video = new com.google.android.gms.ads.j();
        // Each setter returns the builder so the calls chain, and the final no-argument a()
        // builds. The assertions below map a(2) to b(), b(3) to d(), both boolean setters to a()
        // and c(), and the video object, the very same instance, to e().
        d options = new d.Builder().a(2).b(3).a(true).b(true).a(video).a();
        assertEquals(2, options.b());
        assertEquals(3, options.d());
        assertTrue(options.a() && options.c());
        assertSame(video, options.e());
    }

    /**
     * Writes into a fresh Parcel, rewinds to position 0 so reading starts at the first written
     * byte, and rebuilds through CREATOR. Without the rewind the read would start after the data.
     */
    private static j roundTrip(j options) {
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return j.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void videoOptionsComeBackFromParcel() {
        Binder binder = new Binder();
        j read = roundTrip(new j(true, binder));
        assertTrue(read.a());
        // The test expects the same Binder instance back from asBinder, not merely an equal one.
        assertSame(binder, read.b().asBinder());
        // The false-and-null case checks that an absent binder reads back as null from b().
        read = roundTrip(new j(false, null));
        assertFalse(read.a());
        assertNull(read.b());
    }

    @Test
    public void holderRegistersForItsContainer() {
        View container = new View(context);
        f holder = new f(container);
        holder.a(new c());
        // f.a is looked up by container view; after a(...) the holder is expected under its own
        // container.
        assertSame(holder, f.a.get(container));
    }

    @Test
    public void adViewCentresChildOrSizesFromAdSize() {
        b_2 adView = new b_2(context);
        adView.setAdSize(new com.google.android.gms.ads.d(100, 50));
        adView.setAdUnitId("unit");
        com.google.android.gms.ads.a_2 listener = new com.google.android.gms.ads.a_2();
        adView.setAdListener(listener);
        assertEquals("unit", adView.getAdUnitId());
        assertSame(listener, adView.getAdListener());
        // UNSPECIFIED specs put no bound on the view, so the measured size comes from the view's
        // own rules alone.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        adView.measure(unspecified, unspecified);
        float density = context.getResources().getDisplayMetrics().density;
        // With no child, the expected size is the ad size scaled by screen density: at density 1
        // that is 100 by 50 pixels.
        assertEquals((int) (100 * density), adView.getMeasuredWidth());
        assertEquals((int) (50 * density), adView.getMeasuredHeight());

        View child = new View(context);
        child.setMinimumWidth(20);
        child.setMinimumHeight(10);
        adView.addView(child);
        adView.measure(unspecified, unspecified);
        // Once a child exists, its minimum width of 20 is expected to win over the ad size.
        assertEquals(20, adView.getMeasuredWidth());
        adView.layout(0, 0, 100, 50);
        // Laid out in 100 by 50, the 20 by 10 child is expected centred: left (100 - 20) / 2 = 40,
        // top (50 - 10) / 2 = 20.
        assertEquals(40, child.getLeft());
        assertEquals(20, child.getTop());
    }
}
