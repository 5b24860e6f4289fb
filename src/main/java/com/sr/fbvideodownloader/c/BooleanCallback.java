/*
 * Single-method callback carrying one success flag; HomeActivity implements it.
 */
package com.sr.fbvideodownloader.c;

/**
 * Told by DownloadFragment when a download has finished.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
