/*
 * Lists the audio files found in the public Music directory and starts or stops playback through
 * the static MusicPlayer when a row is tapped. The files list and the adapter are filled together,
 * so row i of the list is always the file at index i, and a click position maps straight to a
 * path. Each call to setVisibility(VISIBLE) rebuilds both from disk. The click handler compares
 * the tapped path with MusicPlayer.getPlayingPath to choose between stop and play.
 */
package com.sj.baselibrary.music;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valdelix.macrochip.sj.hs.fly.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music panel that takes the place of the flight controls: the audio files in the phone's
 * Music folder, read again each time it is shown. Tapping one plays it through MusicPlayer, tapping the
 * one playing stops it; the music goes on after the panel closes.
 */
public class MusicPanelView extends FrameLayout {
    /**
     * Runs parallel to the adapter's rows and must be filled in the same order as adapter.add, or
     * clicks would resolve to the wrong file.
     */
    private final List<File> files = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private View closeButton;

    public MusicPanelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_music_panel, this, true);
        closeButton = findViewById(R.id.music_close_btn);
        ListView listView = findViewById(R.id.music_list);
        adapter = new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = files.get(position).getAbsolutePath();
                // Tapping the file that is playing stops it. Any other file replaces the current
                // one, because play stops the old player first.
                if (path.equals(MusicPlayer.getPlayingPath())) {
                    MusicPlayer.stop();
                } else {
                    MusicPlayer.play(path);
                }
            }
        });
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only showing the panel triggers a reload. Hiding it keeps the old list, and playback is
        // not touched either way.
        if (visibility == VISIBLE) {
            loadFiles();
        }
    }

    private void loadFiles() {
        // Both are cleared before the listing, so an early return below leaves them empty and
        // still in step.
        files.clear();
        adapter.clear();
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        // listFiles returns null when the directory is missing or cannot be read, and the panel
        // then shows an empty list.
        if (found == null) {
            return;
        }
        // Rows come out in the order File.compareTo gives their pathnames.
        Arrays.sort(found);
        for (File file : found) {
            // The name is lower-cased so "SONG.MP3" matches as well. Only regular files with one
            // of the six extensions are kept, and subfolders are skipped.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac")
                    || name.endsWith(".wav") || name.endsWith(".ogg") || name.endsWith(".flac"))) {
                files.add(file);
                adapter.add(file.getName());
            }
        }
    }
}
