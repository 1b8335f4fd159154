/*
 * Feeds synthetic touch sequences to FollowOverlayView and records the listener's onSelect and
 * onCancel calls as strings, in order. A drag made before setTouch(true) must report nothing.
 * After it, a drag reports the box and a later tap reports a cancel.
 */
package com.sj.baselibrary.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowOverlayViewTest {
    private final List<String> calls = new ArrayList<>();
    private FollowOverlayView overlay;

    /**
     * Down time and event time are the same instant, with one pointer and no meta state.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void dragSelectsABoxOnlyWhileTouchIsOnAndATapCancelsIt() {
        overlay = new FollowOverlayView(RuntimeEnvironment.getApplication());
        overlay.setOnFollowListener(new FollowOverlayView.OnFollowListener() {
            @Override
            public void onSelect(int x, int y, int width, int height) {
                calls.add("select " + x + " " + y + " " + width + " " + height);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        drag(100, 100, 300, 250);
        assertEquals(0, calls.size());

        overlay.setTouch(true);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // A move of 2 by 1 pixels still counts as a tap.
        touch(MotionEvent.ACTION_UP, 52, 51);
        // a tap with no box chosen yet: nothing to cancel
        assertEquals(0, calls.size());
        // dragged up-left: the box is normalised
        drag(300, 250, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertArrayEquals(new String[]{"select 100 100 200 150", "cancel"}, calls.toArray());
    }
}
