/*
 * Receives the song a user tapped in the music list.
 */
package com.valdelix.videoeditor.listener;

import com.valdelix.videoeditor.bean.SongBean;

public interface OnSongSelectedListener {
    void onSongSelected(SongBean song);
}
