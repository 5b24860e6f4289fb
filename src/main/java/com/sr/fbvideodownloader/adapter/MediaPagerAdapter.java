/*
 * Pager with five pages, each a GetStartedFragment built from its position (0 to 4) and the
 * fromDownloadFragment flag given at construction. As a FragmentPagerAdapter, it keeps the
 * fragments it creates in the FragmentManager instead of saving their state and destroying them.
 */
package com.sr.fbvideodownloader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sr.fbvideodownloader.fragment.GetStartedFragment;

public class MediaPagerAdapter extends FragmentPagerAdapter {
    boolean fromDownloadFragment;

    public MediaPagerAdapter(FragmentManager fm, boolean fromDownloadFragment) {
        super(fm);
        this.fromDownloadFragment = fromDownloadFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return GetStartedFragment.newInstance(position, fromDownloadFragment);
    }

    @Override
    public int getCount() {
        return 5;
    }
}
