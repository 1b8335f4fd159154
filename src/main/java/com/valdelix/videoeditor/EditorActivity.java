/*
 * Lists the name and duration of each clip from the SELECTED extra, one clip per line. The music
 * button opens SelectLocalMusicActivity for a result, and when that result matches, the chosen
 * song's title is shown under the clips.
 */
package com.valdelix.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdelix.videoeditor.bean.MediaItem;
import com.valdelix.videoeditor.bean.SongBean;

import java.util.List;

/**
 * Shows the clips SelectActivity passed in SELECTED, and picks a song for them with
 * SelectLocalMusicActivity, which answers with result code 200 and SONG_BEAN.
 */
public class EditorActivity extends AppCompatActivity {
    /**
     * Request code for the music picker; onActivityResult checks it so that results from any other
     * request are ignored.
     */
    private static final int CODE_MUSIC = 1;

    private TextView musicText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The list arrives serialized, which is why MediaItem implements Serializable; the cast is
        // unchecked.
        List<MediaItem> selected = (List<MediaItem>) getIntent().getSerializableExtra("SELECTED");
        StringBuilder clips = new StringBuilder();
        for (MediaItem item : selected) {
            clips.append(item.getFile().getName()).append("  ").append(item.getDuration()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_clips)).setText(clips);
        musicText = findViewById(R.id.tv_music);
        findViewById(R.id.btn_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EditorActivity.this, SelectLocalMusicActivity.class), CODE_MUSIC);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the custom result code 200 must match, so RESULT_OK (-1) or a
        // cancelled pick leaves the music text unchanged.
        if (requestCode == CODE_MUSIC && resultCode == 200) {
            SongBean song = (SongBean) data.getSerializableExtra("SONG_BEAN");
            musicText.setText(song.getTitle());
        }
    }
}
