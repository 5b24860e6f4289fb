package com.sr.fbvideodownloader.adapter;

import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.o;

import com.sr.fbvideodownloader.fragment.GetStartedFragment;

public class MediaPagerAdapter extends o {
    boolean isFromHistory;

    public MediaPagerAdapter(k fm, boolean isFromHistory) {
        super(fm);
        this.isFromHistory = isFromHistory;
    }

    @Override
    public f a(int position) {
        return GetStartedFragment.newInstance(position, isFromHistory);
    }

    @Override
    public int b() {
        return 4;
    }
}
