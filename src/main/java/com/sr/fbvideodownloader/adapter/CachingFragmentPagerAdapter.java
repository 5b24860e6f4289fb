/*
 * FragmentStatePagerAdapter that records each fragment the pager instantiates, by position, and
 * drops it when the pager destroys it. As a result, getFragment(position) returns the live
 * fragment, or null for a position that is not currently instantiated. Subclasses still supply
 * getItem and getCount.
 */
package com.sr.fbvideodownloader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachingFragmentPagerAdapter extends FragmentStatePagerAdapter {
    // Fragments currently instantiated by the pager, keyed by position.
    private SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();

    public CachingFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super.instantiateItem can return a fragment restored from saved state instead of a fresh
        // getItem result. Storing its return value keeps the map pointing at the fragment the
        // pager actually uses.
        this.fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return this.fragmentsByPosition.get(position);
    }
}
