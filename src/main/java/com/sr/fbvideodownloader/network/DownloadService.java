/*
 * Runs each download request on the IntentService worker thread, one intent at a time. It opens an
 * HTTP connection to the URL, streams the body into the downloads folder in 8 KB chunks, and sends
 * progress bundles through the caller's ResultReceiver. After all progress updates, one final
 * bundle goes out per intent: success with the file name, or an error flag.
 */
package com.sr.fbvideodownloader.network;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the Intent's "url" into <external storage>/FacebookVideos, named by the last segment
 * of the address's path, and reports to the Intent's "receiver" with code 8344: "progress" while
 * bytes arrive, then "progress" 100 with "filename", or "error" true on any failure.
 */
public class DownloadService extends IntentService {
    /**
     * Result code on every bundle sent, both progress and final.
     */
    public static final int UPDATE_PROGRESS = 8344;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle result = new Bundle();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            File folder = new File(Environment.getExternalStorageDirectory(), "FacebookVideos");
            // Creates the folder when needed. If it cannot be made, opening the FileOutputStream
            // throws and control reaches the catch.
            folder.mkdirs();
            // Taking the last path segment drops any query string: a URL ending in
            // /files/clip.mp4?x=1 is saved as clip.mp4.
            String fileName = Uri.parse(url).getLastPathSegment();
            // getContentLength gives -1 when the server sends no length. That sets progress to -1
            // below, which never exceeds lastProgress, so no updates are sent.
            long length = connection.getContentLength();
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(new File(folder, fileName))) {
                byte[] buffer = new byte[8192];
                long total = 0;
                // Starts at -1 so the first computed percentage, even 0, is sent.
                int lastProgress = -1;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    // 100 is only sent once the file is closed, with its name.
                    int progress = length > 0 ? (int) (total * 100 / length) : -1;
                    // Sends only when the whole-number percentage rises. For a 20000-byte body
                    // read in full 8192-byte chunks: 8192 gives 40 (sent), 16384 gives 81 (sent),
                    // and 20000 gives 100 (held back).
                    if (progress > lastProgress && progress < 100) {
                        Bundle update = new Bundle();
                        update.putInt("progress", progress);
                        receiver.send(UPDATE_PROGRESS, update);
                        lastProgress = progress;
                    }
                }
            }
            result.putInt("progress", 100);
            result.putString("filename", fileName);
        } catch (Exception e) {
            result.putBoolean("error", true);
        }
        // Sent outside the try so both success and failure reach the receiver. The streams are
        // already closed by then.
        receiver.send(UPDATE_PROGRESS, result);
    }
}
