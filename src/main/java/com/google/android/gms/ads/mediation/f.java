/*
 * Base class that holds settings and views for mediation: the flags a and b, the extras bundle c,
 * an i value, and two Views, all read through getters. The three View callbacks and e() are empty
 * hooks for subclasses to override. d() and h() are not final, so subclasses can change what they
 * report.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.bqx;

@bqx
public class f {
    /**
     * Starts as an empty Bundle, so c() returns a non-null bundle that callers can add entries to
     * in place.
     */
    protected Bundle c = new Bundle();
    protected boolean a;
    private com.google.android.gms.ads.i f_3;
    protected View d;
    private boolean g;
    protected boolean b;
    private View e;

    public final void a(com.google.android.gms.ads.i value) {
        this.f_3 = value;
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean a() {
        return this.a;
    }

    public final void b(boolean value) {
        this.b = value;
    }

    public final boolean b() {
        return this.b;
    }

    public final Bundle c() {
        return this.c;
    }

    public View d() {
        return this.d;
    }

    public final View f() {
        return this.e;
    }

    public final com.google.android.gms.ads.i g() {
        return this.f_3;
    }

    public boolean h() {
        return this.g;
    }

    public void a(View view) {
    }

    public void b(View view) {
    }

    public void c(View view) {
    }

    public void e() {
    }
}
