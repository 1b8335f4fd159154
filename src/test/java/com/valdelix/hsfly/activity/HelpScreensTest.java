/*
 * Opens the help screens with Robolectric and checks where each tap leads: LearnActivity's two
 * items, SupportActivity's image and its hidden ninth tap, QuickStartActivity's pager button, and
 * the log list with its text dialog. opened() pops the next started intent, so each check consumes
 * what the previous tap started. DroneApplication.deviceType is static;
 * supportImageFollowsDeviceTypeAndNineTapsOpenLogList leaves it at 0, and the page count check in
 * the quick start test follows whatever value it finds.
 */
package com.valdelix.hsfly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.follow.DroneApplication;

import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Learn, Support, QuickStart and the log list. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees only later
     * starts; null means nothing was started since.
     */
    static Class<?> opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void learnItemsOpenSupportAndQuickStart() {
        Activity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        learn.findViewById(R.id.item1_btn).performClick();
        assertEquals(SupportActivity.class, opened(learn));
        ShadowLooper.idleMainLooper(); // ButterKnife's debounce takes one tap per main-loop pass
        learn.findViewById(R.id.item2_btn).performClick();
        assertEquals(QuickStartActivity.class, opened(learn));
        ShadowLooper.idleMainLooper(); // re-enables the (static) debounce for later tests
    }

    @Test
    public void supportImageFollowsDeviceTypeAndNineTapsOpenLogList() {
        // Type 100 gives the second support image and any other value, 0 here, the first.
        DroneApplication.deviceType = 100;
        Activity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertEquals(R.drawable.img_support2,
                shadowOf(support.findViewById(R.id.image_iv).getBackground()).getCreatedFromResId());
        DroneApplication.deviceType = 0;
        support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertEquals(R.drawable.img_support,
                shadowOf(support.findViewById(R.id.image_iv).getBackground()).getCreatedFromResId());
        // Eight taps must start nothing, which opened() confirms by returning null; the ninth
        // opens the log list.
        for (int i = 0; i < 8; i++) {
            support.findViewById(R.id.image_iv).performClick();
        }
        assertEquals(null, opened(support));
        support.findViewById(R.id.image_iv).performClick();
        assertEquals(LogListActivity.class, opened(support));
    }

    @Test
    public void quickStartScrollButtonStepsThroughPagesAndBack() {
        Activity quick = Robolectric.buildActivity(QuickStartActivity.class).setup().get();
        ViewPager pager = quick.findViewById(R.id.image_vp);
        int pages = pager.getAdapter().getCount();
        assertEquals(DroneApplication.deviceType == 100 ? 4 : 6, pages);
        // Each tap on the scroll button moves the pager one page forward; after the last page its
        // tag is 1, and the next tap returns to page 0 and sets it back to 0.
        for (int page = 1; page < pages; page++) {
            quick.findViewById(R.id.scroll_btn).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(1, quick.findViewById(R.id.scroll_btn).getTag());
        quick.findViewById(R.id.scroll_btn).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, quick.findViewById(R.id.scroll_btn).getTag());
    }

    @Test
    public void logListShowsLogsNewestFirstAndATappedOnesText() throws Exception {
        File dir = new File(AppUtils.getPath());
        File older = new File(dir, "log_20980101.txt");
        File newer = new File(dir, "log_20990101.txt");
        Files.write(older.toPath(), "old lines".getBytes());
        Files.write(newer.toPath(), "new lines".getBytes());
        // An image in the same folder must not be listed, which the loop below checks by requiring
        // every entry to end in .txt.
        Files.write(new File(dir, "IMG_20990101_000000.jpg").toPath(), new byte[1]);
        // The newer log gets the later modification time, so sorting by time puts it first in the
        // list.
        older.setLastModified(4_000_000_000_000L);
        newer.setLastModified(4_100_000_000_000L);

        LogListActivity list = Robolectric.buildActivity(LogListActivity.class).setup().get();
        ListView listView = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("log_20990101.txt", listView.getAdapter().getItem(0));
        assertEquals("log_20980101.txt", listView.getAdapter().getItem(1));
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            assertTrue(((String) listView.getAdapter().getItem(i)).endsWith(".txt"));
        }
        // Position 1 is the older log, so its text is what the dialog must show.
        listView.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("old lines", shadowOf(dialog).getMessage().toString());
    }
}
