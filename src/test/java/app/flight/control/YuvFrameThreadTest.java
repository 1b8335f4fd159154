package app.flight.control;

import static org.junit.Assert.assertArrayEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tracking a box on the video through the tracker: follows it as it moves, reports it lost (180600). */
@RunWith(RobolectricTestRunner.class)
public class YuvFrameThreadTest {

    private final List<Object> seen = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 180600) seen.add("lost");
            if (msg.what == 180601) seen.add(((int[]) msg.obj).clone());
        }
    };

    private static byte[] frame(int boxX, int boxY) {
        byte[] f = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(f, (byte) 16);
        for (int y = 0; y < 64 && boxX >= 0; y++) {
            for (int x = 0; x < 64; x++) {
                f[(boxY + y) * 1280 + boxX + x] = (byte) (120 + (x * 7 + y * 13) % 120);
            }
        }
        return f;
    }

    private void await(YuvFrameThread thread, byte[] frame, Object expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            seen.clear();
            thread.setFrame(frame, 0, frame.length);
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            for (Object o : seen) {
                if (expected.equals(o) || o instanceof int[] && expected instanceof int[]
                        && Arrays.equals((int[]) o, (int[]) expected)) return;
            }
        }
        assertArrayEquals(new Object[]{expected}, seen.toArray());
    }

    @Test
    public void followsTheBoxAndReportsItLost() throws Exception {
        YuvFrameThread thread = new YuvFrameThread(handler);
        thread.start();
        try {
            await(thread, frame(600, 300), new int[4]); // no target yet: nothing tracked
            thread.setTarget(new int[]{600, 300, 64, 64});
            await(thread, frame(600, 300), new int[]{600, 300, 64, 64});
            await(thread, frame(610, 294), new int[]{610, 294, 64, 64});
            await(thread, frame(-1, 0), "lost");
        } finally {
            thread.stopThread();
        }
    }
}
