/*
 * Two-tab pager where position 0 builds a DownloadFragment and position 1 builds a
 * HistoryFragment. Tab titles are read from string resources through the stored context. getCount
 * returns 2, so the pager only asks for positions 0 and 1 and the default branches are not reached
 * in normal use.
 */
package com.sr.fbvideodownloader.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.fragment.DownloadFragment;
import com.sr.fbvideodownloader.fragment.HistoryFragment;

public class MainTabsPagerAdapter extends CachingFragmentPagerAdapter {
    private Context context;

    public MainTabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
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
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.context.getString(R.string.download_tab_title);
            case 1:
                return this.context.getString(R.string.history_tab_title);
            default:
                // Falls back to the base PagerAdapter title, which is null.
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
