/*
 * Holds one listed file's name, absolute path and byte size, fixed at construction, plus a
 * selection flag that can change.
 */
package com.sr.fbvideodownloader.c;

/**
 * A saved video file, with whether its row is ticked in the history list.
 */
public class VideoItem {
    private String name;
    private String path;
    private long size;
    /**
     * Starts false, so every new item is unticked until setSelected is called.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
