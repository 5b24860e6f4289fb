/*
 * Single-method callback reporting a row's new selection state and its file path.
 */
package com.sr.fbvideodownloader.c;

/**
 * Told by VideoListAdapter when a row's selection changes.
 */
public interface ResultCallback {
    void onCompleted(boolean selected, String path);
}
