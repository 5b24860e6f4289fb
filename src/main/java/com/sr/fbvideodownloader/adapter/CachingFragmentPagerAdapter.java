package com.sr.fbvideodownloader.adapter;

import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.q;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Remembers live fragments by position so getFragment can reach them.
 */
public abstract class CachingFragmentPagerAdapter extends q {
    // Fragments currently instantiated by the pager, keyed by position.
    private SparseArray<f> fragmentsByPosition = new SparseArray<>();

    public CachingFragmentPagerAdapter(k fm) {
        super(fm);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        f fragment = (f) super.a(container, position);
        this.fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Removed before super runs, so lookups never return a fragment being torn down.
        this.fragmentsByPosition.remove(position);
        super.a(container, position, object);
    }

    /**
     * Returns null for any position not currently instantiated.
     */
    public f getFragment(int position) {
        return this.fragmentsByPosition.get(position);
    }
}
