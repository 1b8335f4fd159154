/*
 * Writes empty files with set modification times into the app's media folder, then opens
 * MediaActivity once for each media type and checks the list it builds. The all-types list leaves
 * out the text file even though it is the newest, and it sorts the rest newest first. A tap on an
 * item starts a chooser that wraps a view intent for the tapped file's content URI.
 */
package com.photoalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valdelix.baselibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    private static void save(String name, long modified) throws Exception {
        File file = new File(AppUtils.getPath(), name);
        // An empty file is enough for these checks, which look only at names, order and the view
        // intent.
        new FileOutputStream(file).close();
        file.setLastModified(modified);
    }

    private static ListView open(int type) {
        Intent intent = MediaActivity.newIntent(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(MediaActivity.class, intent).setup().get().getListView();
    }

    @Test
    public void listsTheMediaFolderNewestFirstAndOpensTheTappedOne() throws Exception {
        save("IMG_1.jpg", 1_000_000L);
        save("VID_2.avi", 3_000_000L);
        save("IMG_3.jpg", 2_000_000L);
        save("log_1.txt", 4_000_000L);

        ListView list = open(MediaActivity.TYPE_ALL);
        ListAdapter items = list.getAdapter();
        // The times 3,000,000 > 2,000,000 > 1,000,000 give the order VID_2, IMG_3, IMG_1, and
        // log_1.txt is not counted.
        assertEquals(3, items.getCount());
        assertEquals("VID_2.avi", items.getItem(0));
        assertEquals("IMG_3.jpg", items.getItem(1));
        assertEquals("IMG_1.jpg", items.getItem(2));

        // Position 1 is IMG_3.jpg, so the intent inside the chooser must carry image/jpeg and that
        // file name.
        list.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals("com.valdelix.macrochip.sj.hs.fly.media", view.getData().getAuthority());
        assertEquals("IMG_3.jpg", view.getData().getLastPathSegment());

        assertEquals(1, open(MediaActivity.TYPE_VIDEO).getAdapter().getCount());
        assertEquals(2, open(MediaActivity.TYPE_PHOTO).getAdapter().getCount());
    }
}
