package com.valdelix.videoeditor.bean;

import java.io.Serializable;

/**
 * A song of the device's music, as LocalMusicLoader reads it from the media store.
 * Serializable, because it is returned to the caller in the SONG_BEAN extra.
 */
public class SongBean implements Serializable {
    private final String title;
    private final String artist;
    private final String path;

    public SongBean(String title, String artist, String path) {
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    @Override
    public String toString() {
        return "SongBean{title=" + title + ", artist=" + artist + ", path=" + path + "}";
    }
}
