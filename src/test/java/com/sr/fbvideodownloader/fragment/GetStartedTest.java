/*
 * Drives the help flow under Robolectric: it builds HomeActivity, takes the first tab's
 * DownloadFragment from the pager adapter, and calls extractVideoUrl with an empty string. It then
 * clicks the positive button of the fragment's helpDialog and checks that this starts
 * GetStartedActivity. That activity is built from the captured intent, and the test pages through
 * it, checking which layouts show on each page and which drawable each image was decoded from. A
 * second test checks GetStartedFragment.calculateInSampleSize for a large image and for an image
 * of exactly the requested size.
 */
package com.sr.fbvideodownloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.activity.GetStartedActivity;
import com.sr.fbvideodownloader.activity.HomeActivity;
import com.sr.fbvideodownloader.adapter.MainTabsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetStartedTest {

    @Test
    public void helpOpensGuideWithItsFivePages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // In Robolectric's paused looper, posted tasks run only when the main looper is idled, so
        // pending fragment work finishes before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadFragment download = (DownloadFragment) ((MainTabsPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getFragment(0);
        download.pd = new ProgressDialog(home);
        download.extractVideoUrl("");
        // AlertDialog creates its buttons only when it is shown, so this line also fails if the
        // empty input did not show helpDialog.
        download.helpDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), help.getComponent().getClassName());

        GetStartedActivity guide = Robolectric.buildActivity(GetStartedActivity.class, help).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // One entry per page, with 0 marking a page without an image; the array's length also
        // checks the adapter's page count.
        int[] screens = {0, R.drawable.screen1, R.drawable.screen3, R.drawable.screen4, 0};
        assertEquals(screens.length, pager.getAdapter().getCount());
        for (int page = 0; page < screens.length; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
            // id>:<position>, so after setCurrentItem and an idle this finds the page's fragment.
            View view = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView();
            ImageView image = view.findViewById(R.id.iv_getStartedImage);
            assertEquals(page == 0 ? View.VISIBLE : View.GONE, view.findViewById(R.id.rlFirstPage).getVisibility());
            assertEquals(page == 4 ? View.VISIBLE : View.GONE, view.findViewById(R.id.rlMiddlePage).getVisibility());
            assertEquals(screens[page] != 0 ? View.VISIBLE : View.GONE, image.getVisibility());
            if (screens[page] != 0) {
                // Robolectric's shadow bitmap records the resource id it was decoded from, which
                // ties the shown image to the expected drawable.
                assertEquals(screens[page], shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void sampleSizeHalvesOnlyLargerImages() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1440;
        options.outHeight = 2560;
        // 1440x2560 is four times 360x640 on each side and must give 4, while an image of exactly
        // the requested size must give 1, with no reduction.
        assertEquals(4, GetStartedFragment.calculateInSampleSize(options, 360, 640));
        options.outWidth = 360;
        options.outHeight = 640;
        assertEquals(1, GetStartedFragment.calculateInSampleSize(options, 360, 640));
    }
}
