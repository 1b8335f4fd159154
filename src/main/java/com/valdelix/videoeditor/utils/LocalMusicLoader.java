/*
 * Queries the external audio media store for rows marked as music and returns them as SongBean
 * objects, in the store's default sort order.
 */
package com.valdelix.videoeditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valdelix.videoeditor.bean.SongBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music from the media store.
 */
public class LocalMusicLoader {

    public static List<SongBean> loadSongs(Context context) {
        List<SongBean> songs = new ArrayList<>();
        // The selection IS_MUSIC != 0 keeps only music, and the projection order makes column 0
        // the title, column 1 the artist and column 2 the file path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + "!=?", new String[]{"0"},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // query can return null, for example when the provider is unavailable; an empty list is
        // returned in that case.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            songs.add(new SongBean(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return songs;
    }
}
