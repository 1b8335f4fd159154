/*
 * Tests SelectLocalMusicActivity against a fake media store: a ContentProvider registered under
 * MediaStore.AUTHORITY answers every query with a MatrixCursor of the given rows. openWith starts
 * the activity, takes the loading dialog it shows, and runs the looper in 300 ms steps through
 * StandIn.waitFor until that dialog closes. The provider records which thread queried it, so a
 * test can check that the query ran off the main thread. Tapping a row must return that song with
 * result code 200, and with no rows the empty view must show instead of the list.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.bean.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SelectLocalMusicActivityTest {
    /**
     * Written by the provider on whatever thread runs the query and read by the test thread, hence
     * volatile.
     */
    private volatile Thread queryThread;

    /** Makes the media store answer with these songs (title, artist, path). */
    private SelectLocalMusicActivity openWith(String[]... songs) throws InterruptedException {
        // The columns title, artist and _data match the order inside each song array, as in
        // {"Sky", "Ann", "/music/sky.mp3"}.
        final MatrixCursor cursor = new MatrixCursor(new String[]{"title", "artist", "_data"});
        for (String[] song : songs) {
            cursor.addRow(song);
        }
        // The provider ignores uri, projection, selection and sort order, so every query gets the
        // same cursor.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                queryThread = Thread.currentThread();
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        SelectLocalMusicActivity activity = Robolectric.setupActivity(SelectLocalMusicActivity.class);
        // Taken as the loading dialog opened during setup; the wait below ends once it is no
        // longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> {
            // Each poll advances looper time by 300 ms so delayed posts also run; waitFor fails
            // after 5 s.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return !loading.isShowing();
        });
        return activity;
    }

    @Test
    public void listsTheMediaStoreSongsAndReturnsTheTappedOneWith200() throws Exception {
        SelectLocalMusicActivity activity = openWith(new String[]{"Sky", "Ann", "/music/sky.mp3"},
                new String[]{"Sea", "Bob", "/music/sea.mp3"});
        assertNotSame(Looper.getMainLooper().getThread(), queryThread); // the screen stays live while the songs load
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second song added, Sea.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(200, shadow.getResultCode());
        assertEquals("Sea", ((SongBean) shadow.getResultIntent().getSerializableExtra("SONG_BEAN")).getTitle());
    }

    @Test
    public void withNoSongsShowsTheEmptyView() throws Exception {
        // With no song arrays the cursor has no rows.
        SelectLocalMusicActivity activity = openWith();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
