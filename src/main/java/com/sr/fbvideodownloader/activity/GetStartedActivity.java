/*
 * Shows the getting-started pages in a ViewPager, passing the adapter a flag for whether the
 * screen was opened from the Download tab.
 */
package com.sr.fbvideodownloader.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.adapter.MediaPagerAdapter;

/**
 * The getting-started guide, one GetStartedFragment a page.
 */
public class GetStartedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // A missing "isFromDownloadFragment" extra counts as false. The flag is only handed on
        // here; this class never reads it again.
        viewPager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), getIntent().getBooleanExtra("isFromDownloadFragment", false)));
    }
}
