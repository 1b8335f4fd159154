/*
 * Runs a PlaneInfoActivity subclass under Robolectric in a 1280x720dp landscape configuration with
 * the HackFly protocol. It drives the screen with drone events, direct 3003 payloads and synthetic
 * 1280x720 I420 frames. The tests check the readouts filled from telemetry, the distance warning
 * past 2000, a YuvFrameThread that follows a white square and sets the rocker of
 * trackingCommander, and a GestureTask that reports 180502 once and then ignores hands until a
 * reset. tearDown stops the tracking thread, destroys the activity, closes the drone and clears
 * the static alarm flag.
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.flight.control.ControlThread;
import app.flight.control.GestureTask;
import app.flight.control.YuvFrameThread;

import com.sj.baselibrary.view.FollowOverlayView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DroneStandIn;
import testutil.StandIn;

/** The flight frame through PlaneInfoActivity: HackFly events, the distance alarm, the tracker and gestures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlaneInfoActivityTest {

    /** The screen as ControlHyActivity extends it, recording what reaches onCustomMessage. */
    public static class Screen extends PlaneInfoActivity {
        /**
         * Every what value passed to onCustomMessage, in order; the gesture test looks for 180502
         * here.
         */
        final List<Integer> custom = new ArrayList<>();

        @Override
        public void onCustomMessage(Message msg) {
            custom.add(msg.what);
        }
    }

    private DroneStandIn drone;
    private ActivityController<Screen> controller;

    private Screen open() {
        DroneApplication.protocol = com.sj.baselibrary.model.ProtocolEnum.HACK_FLY;
        // Gives any MediaPlayer data source 100 ms of media with no preparation delay, so players
        // the screen sets up can prepare under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(Screen.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            Screen screen = controller.get();
            if (screen.trackingController != null) screen.trackingController.stopThread();
            controller.pause().stop().destroy();
        }
        if (drone != null) drone.close();
        // The flag is static and is reset for the next test; the alarm test relies on it starting
        // as null.
        DroneApplication.alarmEnabled = null;
    }

    /**
     * Reads ControlThread's private rocker field by reflection. The tracking test expects a value
     * above 64 while the target sits right of centre, and 64 once the target is lost.
     */
    private static int rocker(ControlThread thread) throws Exception {
        Field field = ControlThread.class.getDeclaredField("rocker");
        field.setAccessible(true);
        return field.getInt(thread);
    }

    @Test
    public void droneEventsFillTheReadouts() throws Exception {
        drone = StandIn.start("hackfly");
        Screen screen = open();
        // Waits until both battery 87 and heading 90 have arrived from the drone.
        StandIn.waitFor(() -> screen.hyInfo9CBean.BatPer == 87 && screen.heading == 90);
        // 8C's longitude goes into the field named latitude, as written (ControlHyActivity reads it so)
        assertEquals(113.9502, screen.latitude, 1e-4);
        assertEquals(22.5431, screen.longitude, 1e-4);
        assertEquals(0f, screen.planeAltitude, 0.01f);
        assertEquals(128, screen.hyInfo9BBean.getThor());
        assertEquals(0, screen.throttleHigh + screen.throttleLow + screen.pitchLow + screen.rollLow);
    }

    /**
     * Builds a 13-byte 9C payload with only the distance set, low byte first, as
     * convertSjGetHyInfo9C reads it; for example, 2500 gives the bytes 0xC4, 0x09.
     */
    private static byte[] info9C(int distance) {
        byte[] data = new byte[13];
        data[0] = (byte) distance;
        data[1] = (byte) (distance >> 8);
        return data;
    }

    @Test
    public void distanceAlarmShowsPast2000WhileTheAlarmIsOn() {
        Screen screen = open();
        // With alarmEnabled still null, even 2500 shows no warning.
        screen.onDeviceEvent(3003, info9C(2500));
        assertNull(screen.distanceWarning);

        DroneApplication.alarmEnabled = true;
        // 2000 itself shows nothing, so the warning needs a distance above 2000; dropping back to
        // 1500 removes it again.
        screen.onDeviceEvent(3003, info9C(2000));
        assertNull(screen.distanceWarning);
        screen.onDeviceEvent(3003, info9C(2001));
        assertTrue(screen.distanceWarning.isShowing());
        assertEquals(2001f, screen.planeDistance, 0f);
        screen.onDeviceEvent(3003, info9C(1500));
        assertNull(screen.distanceWarning);
    }

    /** A grey 1280x720 I420 frame with an 80x80 white square at x, 320 (none for x < 0). */
    private static byte[] frame(int x) {
        // 1280*720 luma bytes plus two quarter-size chroma planes make 1,382,400 bytes; 128
        // everywhere gives mid grey with neutral chroma.
        byte[] f = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(f, (byte) 128);
        // Luma row y starts at y*1280, and 235 is the white luma level; for x < 0 the loop
        // condition fails at once, so no square is drawn.
        for (int y = 320; x >= 0 && y < 400; y++) {
            Arrays.fill(f, y * 1280 + x, y * 1280 + x + 80, (byte) 235);
        }
        return f;
    }

    private static void touch(FollowOverlayView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void trackerBoxMovesOverlayAndRockerUntilTheTargetIsLost() throws Exception {
        Screen screen = open();
        List<Rect> drawn = new ArrayList<>();
        FollowOverlayView overlay = screen.followOverlay;
        screen.trackingController = new YuvFrameThread(screen.uiHandler);
        screen.trackingController.start();
        overlay.setTouch(true);
        // the user draws a box around the square, in overlay pixels (the frame is 1280x720)
        float sx = overlay.getWidth() / 1280f, sy = overlay.getHeight() / 720f;
        // The box is drawn on the laid-out overlay before it is replaced, because the recording
        // replacement is not attached to the window and only records.
        touch(overlay, MotionEvent.ACTION_DOWN, 1000 * sx, 320 * sy);
        touch(overlay, MotionEvent.ACTION_MOVE, 1080 * sx, 400 * sy);
        touch(overlay, MotionEvent.ACTION_UP, 1080 * sx, 400 * sy);
        // from here on what the screen draws is recorded
        screen.followOverlay = new FollowOverlayView(screen) {
            @Override
            public void setFollowRect(Rect rect) {
                drawn.add(new Rect(rect));
            }

            @Override
            public void clear() {
                drawn.clear();
            }
        };
        // Moves the square left by 8 px per frame (1000, 992 ... 960, six frames) and waits for a
        // new rectangle after each one, so every frame is tracked before the next is sent.
        for (int x = 1000; x >= 960; x -= 8) {
            int size = drawn.size();
            byte[] f = frame(x);
            screen.onDataReceived(f.length, 0, f);
            StandIn.waitFor(() -> drawn.size() > size);
        }
        Rect last = drawn.get(drawn.size() - 1);
        assertTrue(drawn.get(0).left > last.left);
        // The box must have followed the square to the left and ended within 4 frame pixels of
        // 960.
        assertEquals(960, last.left / sx, 4);
        // the box is right of centre: the drone turns right
        assertTrue(rocker(screen.trackingCommander) > 64);

        byte[] empty = frame(-1);
        // A frame without the square loses the target: the rocker returns to 64, and after 300 ms
        // of main-looper time the overlay is cleared.
        screen.onDataReceived(empty.length, 0, empty);
        StandIn.waitFor(() -> {
            try {
                return rocker(screen.trackingCommander) == 64;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(drawn.isEmpty());
    }

    @Test
    public void gestureLocksThenWaitsForTheReset() throws Exception {
        Screen screen = open();
        GestureTask gestures = new GestureTask(screen.uiHandler);
        gestures.setMode(0);
        gestures.start();
        screen.gestureTask = gestures;
        // a grey frame with skin colour over its upper left quarter
        byte[] hand = frame(-1);
        for (int y = 0; y < 180; y++) {
            // The U plane starts after the 1280*720 luma bytes and the V plane at 1280*720*5/4.
            // Each chroma row is 640 bytes, so 180 rows of 320 bytes cover the upper-left quarter
            // of the image.
            Arrays.fill(hand, 1280 * 720 + y * 640, 1280 * 720 + y * 640 + 320, (byte) 110);
            Arrays.fill(hand, 1280 * 720 * 5 / 4 + y * 640, 1280 * 720 * 5 / 4 + y * 640 + 320, (byte) 150);
        }
        screen.onDataReceived(hand.length, 0, hand);
        StandIn.waitFor(() -> screen.custom.contains(180502));
        // A recognised gesture also vibrates for 200 ms.
        assertEquals(200, shadowOf(screen.getSystemService(android.os.Vibrator.class)).getMilliseconds());

        // until 5013 resets it 3 s later, further hands are ignored
        screen.custom.clear();
        screen.onDataReceived(hand.length, 0, hand);
        // Gives the gesture thread time to process the frame before the main looper is drained.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.custom.contains(180502));
        // Moving main-looper time forward by 3 s runs the delayed reset, after which the same hand
        // is recognised again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.onDataReceived(hand.length, 0, hand);
        StandIn.waitFor(() -> screen.custom.contains(180502));
    }
}
