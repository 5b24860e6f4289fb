/*
 * Hosts the two main tabs through MainTabsPagerAdapter and is the shared callback target for them.
 * Finished downloads arrive through onResult and reload the History list. Row ticks arrive through
 * onCompleted and are kept in selectedFiles. The adapter is created in onCreate, so both callbacks
 * need onCreate to have run first.
 */
package com.sr.fbvideodownloader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.adapter.MainTabsPagerAdapter;
import com.sr.fbvideodownloader.c.BooleanCallback;
import com.sr.fbvideodownloader.c.ResultCallback;
import com.sr.fbvideodownloader.fragment.HistoryFragment;

import java.util.ArrayList;

/**
 * The launcher screen: the Download and History tabs, with the player shown over them.
 */
public class HomeActivity extends AppCompatActivity implements BooleanCallback, ResultCallback {
    // Paths of the rows ticked in History.
    public ArrayList<String> selectedFiles = new ArrayList<>();
    /**
     * Set in onCreate; onResult reads it, so that callback would fail before then.
     */
    MainTabsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewPager viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new MainTabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * A finished download: the History tab, when it exists, lists the folder again.
     */
    @Override
    public void onResult(boolean result) {
        // The adapter can hand back null for the History page, so the refresh is guarded.
        Fragment history = pagerAdapter.getFragment(1);
        if (result && history != null) {
            ((HistoryFragment) history).refreshList();
        }
    }

    @Override
    public void onCompleted(boolean selected, String path) {
        if (selected) {
            // A path ticked twice is added twice. ArrayList.remove drops only the first equal
            // entry, so each untick undoes exactly one tick.
            selectedFiles.add(path);
        } else {
            selectedFiles.remove(path);
        }
    }
}
