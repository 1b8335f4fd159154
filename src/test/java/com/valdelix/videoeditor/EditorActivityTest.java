/*
 * Starts EditorActivity with one clip in the SELECTED extra and checks the clip text, then follows
 * the music button to SelectLocalMusicActivity and sends back a result so the chosen song's title
 * appears.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valdelix.videoeditor.bean.MediaItem;
import com.valdelix.videoeditor.bean.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Test
    public void showsTheClipsAndTheSongPickedForThem() {
        MediaItem clip = new MediaItem(new File("/videos/a.mp4"));
        clip.setDuration("01:05");
        ArrayList<MediaItem> clips = new ArrayList<>();
        clips.add(clip);
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("SELECTED", clips)).setup().get();
        // Each clip line is the file name, two spaces, the duration text and a newline, so clip
        // a.mp4 with 01:05 gives "a.mp4  01:05\n".
        assertEquals("a.mp4  01:05\n", ((TextView) activity.findViewById(R.id.tv_clips)).getText().toString());

        activity.findViewById(R.id.btn_music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectLocalMusicActivity.class.getName(), request.intent.getComponent().getClassName());
        // Code 200 is the result the music screen sets on a tap, as its own test checks; the
        // SONG_BEAN extra carries title, artist and path, and only the title is shown.
        shadowOf(activity).receiveResult(request.intent, 200,
                new Intent().putExtra("SONG_BEAN", new SongBean("Sea", "Bob", "/music/sea.mp3")));
        assertEquals("Sea", ((TextView) activity.findViewById(R.id.tv_music)).getText().toString());
    }
}
