/*
 * Exercises the Download tab end to end under Robolectric against a local HttpServer started once
 * for the class. Pages under /facebook/ carry an og:video meta tag pointing at a file under
 * /files/, and every file is a 20000-byte body. Tests type or paste links and click buttons, then
 * wait for the page fetch to start DownloadService. They run the service by hand and check saved
 * files, the History list, toasts and dialogs. Several tests call DownloadFragment members
 * directly, setting its pd dialog first, to reach parsing and error paths.
 */
package com.sr.fbvideodownloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.activity.HomeActivity;
import com.sr.fbvideodownloader.adapter.MainTabsPagerAdapter;
import com.sr.fbvideodownloader.network.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * What the Download tab does, run from HomeActivity against pages and files served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * Shared by all tests. It binds to port 0 so the system picks a free port, which base then
     * records.
     */
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built after binding so it carries the real port; the handler reads it to build absolute
        // file URLs.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // /facebook/NAME: a page whose og:video is /files/NAME.mp4; /files/NAME: 20000 bytes.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.startsWith("/facebook/")) {
                // path.substring(10) strips the 10 characters of "/facebook/", leaving NAME. The
                // file URL is URL-encoded in the meta content, while the tests expect the service
                // to get the decoded form.
                String video = URLEncoder.encode(base + "/files/" + path.substring(10) + ".mp4", "UTF-8");
                body = ("<html><head><meta property=\"og:video\" content=\"" + video + "\"></head></html>").getBytes("UTF-8");
            } else if (path.startsWith("/files/")) {
                body = new byte[20000];
            }
            // A length of -1 tells HttpServer that no body follows. Any path outside the two
            // prefixes, such as /missing/..., gets this 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream output = exchange.getResponseBody()) {
                    output.write(body);
                }
            }
            // Ends the exchange in both the 200 and 404 branches.
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private HomeActivity start(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static DownloadFragment downloadTab(HomeActivity activity) {
        // Position 0 of the pager adapter is the Download tab; the cast fails if that position
        // ever holds another fragment.
        return (DownloadFragment) ((MainTabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getFragment(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the worker threads have given a result. */
    private static <T> T waitFor(Callable<T> result) throws Exception {
        // Up to 200 tries 50 ms apart, about ten seconds. The page fetch finishes on other threads
        // and posts back to the main looper, which only advances when idled.
        for (int attempt = 0; attempt < 200; attempt++) {
            idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing came");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextService() throws Exception {
        // Null until the fragment has started a service, so waitFor keeps polling. Each successful
        // call also takes the started service off the queue.
        return waitFor(() -> shadowOf(app()).getNextStartedService());
    }

    private static void runService(Intent intent) {
        // handleIntent runs onHandleIntent on the test thread, so the download finishes before
        // this returns. Idling then delivers receiver results posted to the main looper.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        idle();
    }

    private static void clickDownload(HomeActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.editText)).setText(link);
        activity.findViewById(R.id.downloadVideoButton).performClick();
    }

    @Test
    public void pasteTakesOnlyFacebookLinks() {
        HomeActivity activity = start(null);
        EditText field = activity.findViewById(R.id.editText);
        activity.findViewById(R.id.iv_paste).performClick();
        // With nothing on the clipboard, paste refuses and shows the copy hint.
        assertEquals("Please copy Facebook video or gif link.", ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.facebook.com/watch/?v=7"));
        activity.findViewById(R.id.iv_paste).performClick();
        assertEquals("https://www.facebook.com/watch/?v=7", field.getText().toString());

        ShadowToast.reset();
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.org/v"));
        activity.findViewById(R.id.iv_paste).performClick();
        // A link on another host is not pasted, so the field stays empty and the hint shows again.
        assertEquals("", field.getText().toString());
        assertEquals("Please copy Facebook video or gif link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoLinksDownloadTwoFilesThatHistoryLists() throws Exception {
        HomeActivity activity = start(null);
        // A stale entry that a finished download is expected to clear.
        activity.selectedFiles.add("/old");
        for (String name : new String[]{"first", "second"}) {
            clickDownload(activity, base + "/facebook/" + name);
            Intent service = nextService();
            // The service must get the page's decoded og:video URL, not the page URL.
            assertEquals(base + "/files/" + name + ".mp4", service.getStringExtra("url"));
            runService(service);
        }
        String[] saved = new File(Environment.getExternalStorageDirectory(), "FacebookVideos").list();
        Arrays.sort(saved);
        assertEquals(Arrays.asList("first.mp4", "second.mp4"), Arrays.asList(saved));
        assertEquals("", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        // After both downloads, the field is cleared, the selection list is emptied, and History
        // is refreshed to two rows.
        assertTrue(activity.selectedFiles.isEmpty());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_video_list)).getAdapter().getItemCount());
    }

    @Test
    public void failedPageOrFileEndsInErrorToast() throws Exception {
        HomeActivity activity = start(null);
        // No server path matches, so the page fetch gets a 404. The error toast arrives
        // asynchronously, hence waitFor on the toast text.
        clickDownload(activity, base + "/missing/facebook");
        assertEquals(activity.getString(R.string.something_went_wrong), waitFor(ShadowToast::getTextOfLatestToast));

        ShadowToast.reset();
        DownloadFragment fragment = downloadTab(activity);
        // pd is set before calling startDownloadService directly; the error path is expected to
        // dismiss it.
        fragment.pd = new ProgressDialog(activity);
        fragment.startDownloadService(base + "/absent.mp4");
        // /absent.mp4 gets a 404, so getInputStream throws before any file is opened. The service
        // then sends its error bundle, which ends in the error toast.
        runService(nextService());
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.pd.isShowing());
    }

    @Test
    public void downloadButtonNeedsNetworkAndFacebookLink() {
        HomeActivity activity = start(null);
        clickDownload(activity, "https://example.org/video");
        assertEquals("Please paste Facebook video or gif link.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkConnected false, so the click ends in the
        // no-connection toast and starts no service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickDownload(activity, base + "/facebook/first");
        assertEquals("No Internet Connection, Please retry later !!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void mobilePageSourcesAreTriedInOrder() {
        DownloadFragment fragment = downloadTab(start(null));
        // Three HTML pieces in escaped form: an inlineVideo element whose data-store JSON has src,
        // an anchor of class _4o54 whose href carries a percent-encoded url parameter, and an
        // element whose data-store JSON has imgsrc.
        String inline = "<div data-store=\"&#123;&quot;src&quot;:&quot;http://v/inline.mp4&quot;&#125;\" data-sigil=\"inlineVideo\"></div>";
        String redirect = "<a class=\"_4o54\" href=\"/r?a=1&amp;url=http%3A%2F%2Fv%2Fredirect.mp4&amp;b=2\">";
        String image = "<i data-store=\"&#123;&quot;imgsrc&quot;:&quot;http://v/image.gif&quot;&#125;\"></i>";
        // Each page drops one source, so the expected URLs show the order of preference: inline
        // src, then the anchor's url parameter, then imgsrc, whatever their order in the HTML.
        String[][] pages = {{image + redirect + inline, "http://v/inline.mp4"},
                {image + redirect, "http://v/redirect.mp4"}, {image, "http://v/image.gif"}};
        for (String[] page : pages) {
            fragment.pd = new ProgressDialog(fragment.getActivity());
            // Calls the response handler directly with status 200 and no headers, skipping the
            // network; the handler's page URL decides whether the body is read.
            fragment.new DownloadResponseHandler("https://m.facebook.com/watch").onSuccess(200, new cz.msebera.android.httpclient.Header[0], page[0]);
            idle();
            // getNextStartedService takes the entry off the queue, so each pass sees only its own
            // service.
            assertEquals(page[1], shadowOf(app()).getNextStartedService().getStringExtra("url"));
        }
        // Only facebook.com and fb.com bodies are read.
        fragment.new DownloadResponseHandler("https://m.example.com/watch").onSuccess(200, new cz.msebera.android.httpclient.Header[0], inline);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void pageWithoutVideoShowsHelpDialog() {
        DownloadFragment fragment = downloadTab(start(null));
        fragment.pd = new ProgressDialog(fragment.getActivity());
        // A page with none of the known sources is expected to give the no-result toast and the
        // help dialog instead of a service.
        fragment.extractVideoUrl("<html></html>");
        assertEquals(fragment.getString(R.string.no_result_found), ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.helpDialog.isShowing());
        // The negative button is expected to close the dialog without starting anything.
        fragment.helpDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(fragment.helpDialog.isShowing());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void badLinkOrFailedRequestEndsInToast() {
        DownloadFragment fragment = downloadTab(start(null));
        fragment.pd = new ProgressDialog(fragment.getActivity());
        // A string that is not a URL is expected to fail the URL check with its own toast.
        fragment.fetchPage("facebook video");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
        // A failed request, here status 500 with null headers, ends in the connection toast.
        fragment.new DownloadResponseHandler("https://m.facebook.com/watch").onFailure(500, null, "", new Exception());
        assertEquals("Connection Failed, Try Again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkFromStartingIntentFillsField() {
        // A link in the launching intent's "URL" extra is expected to appear in the field.
        Intent intent = new Intent(app(), HomeActivity.class).putExtra("URL", "https://www.facebook.com/watch/?v=9");
        HomeActivity activity = start(intent);
        assertEquals("https://www.facebook.com/watch/?v=9", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void browseFacebookOpensItOnlyWhenInstalled() {
        HomeActivity activity = start(null);
        activity.findViewById(R.id.browseFacebookButton).performClick();
        // Without the package installed, the button starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // The package, its activity and a MAIN/LAUNCHER filter are all registered so the package
        // manager can resolve a launch intent for it.
        ComponentName main = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        activity.findViewById(R.id.browseFacebookButton).performClick();
        assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());
    }

    @Test
    public void shareRateAndMoreAppsStartTheirIntents() {
        HomeActivity activity = start(null);
        activity.findViewById(R.id.image_share_app).performClick();
        // Sharing goes through a chooser, so the send intent sits inside EXTRA_INTENT.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.sr.fbvideodownloader"));
        activity.findViewById(R.id.image_rate_us).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.sr.fbvideodownloader", shadowOf(app()).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.image_more_app).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void serviceReportsProgressNameAndErrors() {
        final ArrayList<Bundle> results = new ArrayList<>();
        // The Handler posts results to the main looper, so they reach results only when runService
        // idles it.
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                assertEquals(8344, resultCode);
                results.add(resultData);
            }
        };
        // The query string checks that the saved name keeps only the last path segment.
        runService(new Intent().putExtra("url", base + "/files/clip.mp4?x=1").putExtra("receiver", receiver));
        // The final bundle is taken off first. The rest must be progress updates, each below 100
        // and strictly rising.
        Bundle last = results.remove(results.size() - 1);
        assertEquals(100, last.getInt("progress"));
        assertEquals("clip.mp4", last.getString("filename"));
        // The served body is 20000 bytes, so the whole file must have been written.
        assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "FacebookVideos/clip.mp4").length());
        assertFalse(results.isEmpty());
        for (int index = 0; index < results.size(); index++) {
            int progress = results.get(index).getInt("progress");
            assertTrue(progress < 100 && (index == 0 || progress > results.get(index - 1).getInt("progress")));
        }

        results.clear();
        // A 404 makes the service send a single bundle, flagged as an error, with no progress
        // before it.
        runService(new Intent().putExtra("url", base + "/nothing.mp4").putExtra("receiver", receiver));
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("error"));
    }
}
