/*
 * Drives SurroundDialog: its seek bars write the static altitude and radius fields and the
 * altitude label, and the slide view calls the unlock listener only when dragged to its far end.
 * The slide view is laid out by hand so touch coordinates have a real width behind them, and raw
 * touch events are dispatched to it.
 */
package com.valdelix.hsfly.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.macrochip.sj.hs.fly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SurroundDialogTest {

    /**
     * Sends one touch event at horizontal position x, vertically centred in the view, with down
     * time and event time both set to now; the final 0 is the meta state.
     */
    private static void touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void slidersStoreTheCircle_slideToTheEndConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurroundDialog dialog = new SurroundDialog(activity);
        AtomicInteger unlocked = new AtomicInteger();
        dialog.setOnUnLockListener(unlocked::incrementAndGet);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();

        ((SeekBar) shown.findViewById(R.id.altitude_sb)).setProgress(10);
        ((SeekBar) shown.findViewById(R.id.radius_sb)).setProgress(3);
        // Stored values are derived, not copied from progress: progress 10 becomes altitude 25 and
        // progress 3 becomes radius 8.
        assertEquals(25, SurroundDialog.altitude);
        assertEquals(8, SurroundDialog.radius);
        assertEquals("25m", ((TextView) shown.findViewById(R.id.altitude_tv)).getText().toString());

        View slide = shown.findViewById(R.id.slide_view);
        // A 600 by 60 frame gives the touch x values meaning: 300 is halfway and 600 is the right
        // edge.
        slide.layout(0, 0, 600, 60);
        touch(slide, MotionEvent.ACTION_DOWN, 10);
        touch(slide, MotionEvent.ACTION_MOVE, 300);
        touch(slide, MotionEvent.ACTION_UP, 300);
        // Released halfway, the slide does not confirm.
        assertEquals(0, unlocked.get());
        touch(slide, MotionEvent.ACTION_DOWN, 10);
        touch(slide, MotionEvent.ACTION_MOVE, 600);
        touch(slide, MotionEvent.ACTION_UP, 600);
        // Dragged to the right edge, it confirms exactly once.
        assertEquals(1, unlocked.get());
    }
}
