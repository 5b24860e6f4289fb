/*
 * Immutable options object that can only be created through its nested Builder, because the
 * constructor is private. Each builder setter stores one value and returns the builder so calls
 * can be chained. Builder.a() copies all five values into a new d, which then exposes them through
 * read-only getters.
 */
package com.google.android.gms.ads.b;

import com.google.android.gms.internal.bqx;

@bqx
public final class d {
    private final int b;
    private final int d_3;
    private final boolean c;
    private final boolean a;
    private final com.google.android.gms.ads.j e;

    public static final class Builder {
        /**
         * Defaults are b = -1, e = 1, both flags false and d null, so any value never set reaches
         * the built object unchanged.
         */
        private int b = -1;
        private int e = 1;
        private boolean c = false;
        private boolean a = false;
        private com.google.android.gms.ads.j d;

        public final Builder a(int value) {
            this.b = value;
            return this;
        }

        public final Builder b(int value) {
            this.e = value;
            return this;
        }

        public final Builder b(boolean value) {
            this.c = value;
            return this;
        }

        public final Builder a(boolean value) {
            this.a = value;
            return this;
        }

        public final Builder a(com.google.android.gms.ads.j value) {
            this.d = value;
            return this;
        }

        public final d a() {
            return new d(this);
        }
    }

    private d(Builder builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        // Builder field e is stored as d_3 and read back through d(), and builder field d is
        // stored as e and read back through e(), so setter and getter names do not line up.
        this.d_3 = builder.e;
        this.e = builder.d;
    }

    public final boolean a() {
        return this.a;
    }

    public final int b() {
        return this.b;
    }

    public final boolean c() {
        return this.c;
    }

    public final int d() {
        return this.d_3;
    }

    public final com.google.android.gms.ads.j e() {
        return this.e;
    }
}
