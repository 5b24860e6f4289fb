/*
 * Drives the History tab through a full HomeActivity under Robolectric. Each test writes files of
 * chosen sizes and modification times into the downloads folder, starts the activity, then reads
 * or clicks rows of the RecyclerView. The checks cover ordering and size labels, the empty state,
 * ticking a row into selectedFiles, opening the player, playback across pause and resume, and the
 * share intent built after a media scan.
 */
package com.sr.fbvideodownloader.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.activity.HomeActivity;
import com.sr.fbvideodownloader.d.FileUtils;
import com.sr.fbvideodownloader.d.RegexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * What the History tab does, run from HomeActivity with files placed in the downloads folder.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Does the scanner's part, which Robolectric's leaves out: it calls back with the file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * Writes size zero bytes, then sets the modification time so the test controls listing order.
     * The time is set after writing because writing updates it.
     */
    private static File save(String name, int size, long modified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "FacebookVideos");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    private static HomeActivity start() {
        // setup runs create, start and resume; idling the main looper then lets posted work finish
        // before any assertion.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(HomeActivity activity, int position) {
        // getChildAt counts attached row views, which line up with adapter positions while nothing
        // has been scrolled.
        return ((RecyclerView) activity.findViewById(R.id.rv_video_list)).getChildAt(position);
    }

    @Test
    public void listsSavedVideosNewestFirst() throws Exception {
        save("old.mp4", 3, 1000000L);
        // 1572864 bytes is exactly 1.5 × 1024², so the label should read "1.5 MB". Its later time
        // puts it in the first row.
        save("new.mp4", 1572864, 2000000L);
        HomeActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_video_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internetContent).getVisibility());
        assertEquals("new.mp4", ((TextView) row(activity, 0).findViewById(R.id.video_name)).getText().toString());
        assertEquals("1.5 MB", ((TextView) row(activity, 0).findViewById(R.id.video_size)).getText().toString());
        assertEquals("old.mp4", ((TextView) row(activity, 1).findViewById(R.id.video_name)).getText().toString());
        // A 3-byte file stays in bytes because log base 1024 of 3 is below 1.
        assertEquals("3 B", ((TextView) row(activity, 1).findViewById(R.id.video_size)).getText().toString());
    }

    @Test
    public void emptyFolderShowsEmptyLayout() {
        // No file is saved, so the list is hidden and the empty layout is shown in its place.
        HomeActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.rv_video_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internetContent).getVisibility());
        assertTrue(FileUtils.listVideoFiles(activity).isEmpty());
    }

    @Test
    public void tickingRowTogglesSelection() throws Exception {
        String path = save("clip.mp4", 10, 1000000L).getAbsolutePath();
        HomeActivity activity = start();
        ImageView icon = row(activity, 0).findViewById(R.id.iv_selection);
        // getCreatedFromResId tells which drawable resource the icon was set from, so the
        // selection state is read off the image.
        assertEquals(R.drawable.selection_disable_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row(activity, 0).findViewById(R.id.rl_selection).performClick();
        // The path reaches selectedFiles through HomeActivity.onCompleted.
        assertEquals(Collections.singletonList(path), activity.selectedFiles);
        assertEquals(R.drawable.selection_white_tick_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row(activity, 0).findViewById(R.id.rl_selection).performClick();
        // A second click unticks: onCompleted removes the path and the icon goes back to the
        // disabled drawable.
        assertTrue(activity.selectedFiles.isEmpty());
        assertEquals(R.drawable.selection_disable_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playShowsPlayerOnFile() throws Exception {
        String path = save("clip.mp4", 10, 1000000L).getAbsolutePath();
        HomeActivity activity = start();
        row(activity, 0).findViewById(R.id.btn_play).performClick();
        // The click's effects are queued on the main looper; idling runs them before the player is
        // looked up inside fragment_container1.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView player = activity.findViewById(R.id.fragment_container1).findViewById(R.id.vvShowVideo);
        assertEquals(path, shadowOf(player).getVideoURIString());
    }

    @Test
    public void playerPlaysAgainWhenAppComesBack() throws Exception {
        save("clip.mp4", 10, 1000000L);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        row(controller.get(), 0).findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView player = controller.get().findViewById(R.id.fragment_container1).findViewById(R.id.vvShowVideo);
        // Pausing and stopping the activity is expected to stop playback; restarting through
        // resume is expected to start it again.
        controller.pause().stop();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
        controller.restart().start().resume();
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    @Config(shadows = CallingBackScanner.class)
    public void repostSharesScannedFileToFacebook() throws Exception {
        File file = save("clip.mp4", 10, 1000000L);
        HomeActivity activity = start();
        row(activity, 0).findViewById(R.id.btn_repost).performClick();
        // The started activity is a chooser, so the share intent itself is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals("com.facebook.katana", share.getPackage());
        // Matches the Uri that CallingBackScanner built from the saved path.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sizesCrossUnitsAndMissingGroupIsEmpty() {
        // 1023 is the largest count kept in bytes; 1024 moves to KB and prints with no decimal.
        assertEquals("1023 B", FileUtils.formatFileSize(1023));
        assertEquals("1 KB", FileUtils.formatFileSize(1024));
        // No match gives the empty string rather than null.
        assertEquals("", RegexUtils.findGroup("no link here", "(https?://\\S+)"));
    }
}
