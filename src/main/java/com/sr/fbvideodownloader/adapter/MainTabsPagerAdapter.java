package com.sr.fbvideodownloader.adapter;

import android.content.Context;
import android.support.v4.app.f;
import android.support.v4.app.k;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.fragment.DownloadFragment;
import com.sr.fbvideodownloader.fragment.HistoryFragment;

public class MainTabsPagerAdapter extends CachingFragmentPagerAdapter {
    private Context context;

    public MainTabsPagerAdapter(k fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public f a(int position) {
        switch (position) {
            case 0:
                return DownloadFragment.newInstance("Download");
            case 1:
                return HistoryFragment.newInstance("History");
            default:
                return null;
        }
    }

    @Override
    public CharSequence c(int position) {
        switch (position) {
            case 0:
                return this.context.getString(R.string.download_tab_title);
            case 1:
                return this.context.getString(R.string.history_tab_title);
            default:
                return super.c(position);
        }
    }

    @Override
    public int b() {
        return 2;
    }
}
