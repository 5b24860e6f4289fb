package com.sr.fbvideodownloader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sr.fbvideodownloader.fragment.GetStartedFragment;

public class MediaPagerAdapter extends FragmentPagerAdapter {
    boolean isFromHistory;

    public MediaPagerAdapter(FragmentManager fm, boolean isFromHistory) {
        super(fm);
        this.isFromHistory = isFromHistory;
    }

    @Override
    public Fragment getItem(int position) {
        return GetStartedFragment.newInstance(position, isFromHistory);
    }

    @Override
    public int getCount() {
        return 5;
    }
}
