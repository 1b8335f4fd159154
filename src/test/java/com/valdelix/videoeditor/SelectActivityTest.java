/*
 * Tests SelectActivity's video picker against a temporary folder. Each file gets a fixed
 * modification time and a duration registered with the metadata shadow, the activity is started on
 * that folder, and setUp waits until the list has filled. The tests then check the day headers,
 * the newest-first order, the removal of zero-length files, when Next is enabled, the summed
 * duration and the clips handed to EditorActivity.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.adapter.MediaListAdapter;
import com.valdelix.videoeditor.bean.MediaItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    /**
     * Fixed timestamps keep grouping and order independent of the clock; DAY2 is exactly one day
     * later, which puts c.MOV under a header of its own.
     */
    private static final long DAY1 = new GregorianCalendar(2026, 2, 1, 10, 0).getTimeInMillis();
    private static final long DAY2 = DAY1 + 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File empty;
    private SelectActivity activity;
    private RecyclerView list;
    private View next;

    @Before
    public void setUp() throws Exception {
        // b is one hour after a on the same day and c falls on the next day; their durations are
        // 10 s, 65 s and 30 s.
        video("a.mp4", DAY1, "10000");
        video("b.mp4", DAY1 + 3600 * 1000L, "65000");
        video("c.MOV", DAY2, "30000");
        // A zero-byte file that the picker must delete, as the first test asserts.
        empty = folder.newFile("empty.mp4");
        activity = Robolectric.buildActivity(SelectActivity.class,
                new Intent().putExtra("FILE_PATH", folder.getRoot().getPath())).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        next = activity.findViewById(R.id.btn_next);
        // The list fills off the main thread, so the loop alternates real sleeps with main-looper
        // drains until items appear, giving up after 10 s; a list still empty then fails in the
        // test's own assertions, not here.
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Writes one byte so the file is not zero-length, sets the modification time used for ordering
     * and grouping, and registers the duration in milliseconds under the file's absolute path.
     */
    private void video(String name, long modified, String durationMs) throws IOException {
        File f = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        f.setLastModified(modified);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
    }

    /**
     * Works only for rows that are laid out; findViewHolderForAdapterPosition returns null for
     * others and this call would throw.
     */
    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private void tap(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsVideosNewestFirstUnderAHeaderPerDayAndDeletesEmptyOnes() {
        assertFalse(empty.exists());
        // Five rows are two day headers and three videos, and the empty file adds none: 0 is the
        // DAY2 header, 1 is c (30 s), 2 is the DAY1 header, 3 is b (65 s), 4 is a (10 s).
        assertEquals(5, list.getAdapter().getItemCount());
        DateFormat day = DateFormat.getDateInstance(DateFormat.FULL);
        assertEquals(day.format(new Date(DAY2)), text(0, R.id.tv_date));
        assertEquals("00:30", text(1, R.id.tv_duration));
        assertEquals(day.format(new Date(DAY1)), text(2, R.id.tv_date));
        assertEquals("01:05", text(3, R.id.tv_duration));
        assertEquals("00:10", text(4, R.id.tv_duration));
        assertEquals(MediaListAdapter.TYPE_ITEM, list.getAdapter().getItemViewType(4));
    }

    @Test
    public void selectingTwoEnablesNextAndShowsTheirTotal() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // +5:30: its half hour stays out of lengths
        try {
            // 65000 ms is 65 s, shown as minutes and seconds: "01:05".
            assertEquals("01:05", activity.formatDuration(65000));
            tap(1);
            // Rows 1 and 3 are c (30 s) and b (65 s); 95 s in total shows as "01:35".
            tap(3);
            assertTrue(next.isEnabled());
            assertEquals("01:35", ((TextView) activity.findViewById(R.id.tv_total_duration)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withNothingSelectedNextIsDisabled() {
        assertFalse(next.isEnabled());
        tap(4);
        // A second tap on the same row deselects it, so nothing is selected and the total is
        // blank.
        tap(4);
        assertFalse(next.isEnabled());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_total_duration)).getText().toString());
    }

    @Test
    public void nextOpensEditorWithTheSelectedClips() {
        tap(3);
        tap(1);
        // c was tapped first and sits higher in the list, yet the extra holds b before c.
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        List<MediaItem> clips = (List<MediaItem>) started.getSerializableExtra("SELECTED");
        assertEquals("b.mp4", clips.get(0).getFile().getName());
        assertEquals("c.MOV", clips.get(1).getFile().getName());
        assertEquals(2, clips.size());
        // Starting the editor also finishes the picker.
        assertTrue(activity.isFinishing());
    }
}
