package com.sr.fbvideodownloader.c;

/**
 * A saved video file. The downloaded flag is the row's selection state in the history list.
 */
public class VideoItem {
    private String name;
    private String path;
    private long size;
    private boolean downloaded;

    public VideoItem(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
