/*
 * Runs HomeActivity inside Robolectric from the command line and dumps the first screen as text.
 * It prints the title, every tab title from the ViewPager's adapter, and the view tree around the
 * download button, indented by depth.
 */
package com.sr.fbvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sr.fbvideodownloader.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this host: `mvn -q test -Dtest=HomeLauncher [-Durl=LINK]` starts HomeActivity
 * (with LINK as its "URL" extra) and prints what the screen shows. Not a test: the test run leaves
 * it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

    @Test
    public void launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Only a set "url" system property adds the extra; without it the activity starts with no
        // link.
        if (System.getProperty("url") != null) {
            intent.putExtra("URL", System.getProperty("url"));
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Running queued main-looper tasks lets work posted during setup finish before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        System.out.println("Screen: " + activity.getTitle());
        for (int position = 0; position < tabs.getCount(); position++) {
            System.out.println("Tab: " + tabs.getPageTitle(position));
        }
        System.out.println("Download tab:");
        // Printing starts from the download button's parent, so the button and its siblings are
        // shown rather than the whole window.
        print((ViewGroup) activity.findViewById(R.id.downloadVideoButton).getParent(), "  ");
    }

    /**
     * Walks the tree depth first, two spaces deeper per level. Each line holds the view's class,
     * its id entry name when it has one, then its text and hint for TextViews or its content
     * description otherwise.
     */
    private static void print(ViewGroup group, String indent) {
        for (int index = 0; index < group.getChildCount(); index++) {
            View child = group.getChildAt(index);
            // getResourceEntryName throws for an id that is not a resource, so views with NO_ID
            // get an empty name instead.
            String id = child.getId() == View.NO_ID ? "" : child.getResources().getResourceEntryName(child.getId());
            // EditText and Button extend TextView, so they print text and hint through the first
            // branch.
            String words = child instanceof TextView ? " \"" + ((TextView) child).getText() + "\""
                    + (((TextView) child).getHint() != null ? " (hint \"" + ((TextView) child).getHint() + "\")" : "")
                    : child.getContentDescription() != null ? " \"" + child.getContentDescription() + "\"" : "";
            System.out.println(indent + child.getClass().getSimpleName() + " " + id + words);
            if (child instanceof ViewGroup) {
                print((ViewGroup) child, indent + "  ");
            }
        }
    }
}
