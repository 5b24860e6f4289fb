/*
 * Static helpers: a connectivity check, a listing of the downloads folder as VideoItems sorted by
 * modification time, and a byte-count formatter used for the list's size column.
 */
package com.sr.fbvideodownloader.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.sr.fbvideodownloader.c.VideoItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the NetworkInfo is null, which counts as disconnected.
        return network != null && network.isConnected();
    }

    /**
     * The files that DownloadService saved in <external storage>/FacebookVideos, newest first;
     * empty when the folder is missing.
     */
    public static ArrayList<VideoItem> listVideoFiles(Context context) {
        ArrayList<VideoItem> items = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read; the next check
        // turns that into an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), "FacebookVideos").listFiles();
        if (files == null) {
            return items;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped so the larger lastModified sorts first. With times
                // 2000000 and 1000000, the newer file ends up at index 0.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        for (File file : files) {
            // Subdirectories are skipped, so only plain files become items.
            if (file.isFile()) {
                items.add(new VideoItem(file.getName(), file.getAbsolutePath(), file.length()));
            }
        }
        return items;
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, e.g. 1572864 gives "1.5 MB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of size), capped at TB. For 1572864, log1024 ≈
        // 2.06, giving index 2 (MB). For 1023 it is ≈ 0.9999, giving index 0 (B). For 1024 it is
        // exactly 1 (KB).
        int unit = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        // The "0.#" pattern keeps at most one decimal and drops a trailing zero. 1572864 / 1024² =
        // 1.5 prints "1.5"; 1024 / 1024 prints "1".
        return new DecimalFormat("0.#").format(size / Math.pow(1024, unit)) + " " + units[unit];
    }
}
