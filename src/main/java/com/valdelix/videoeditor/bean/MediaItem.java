package com.valdelix.videoeditor.bean;

import java.io.File;
import java.io.Serializable;

/**
 * One row of the video picker: a date header (date set) or a video (file and its mm:ss duration).
 * Serializable, because the selected videos travel to EditorActivity in an Intent.
 */
public class MediaItem implements Serializable {
    private int itemType;
    private String date;
    private String duration;
    private File file;

    public MediaItem() {
    }

    public MediaItem(File file) {
        this.file = file;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }
}
