package app.flight.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GestureTaskTest {

    private final List<Integer> posted = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            posted.add(msg.what);
        }
    };

    /** A grey 1280x720 I420 frame; with a hand, the middle quarter has skin colour. */
    static byte[] frame(boolean hand) {
        int w = 1280, h = 720, u = w * h, c = u / 4;
        byte[] f = new byte[u * 3 / 2];
        Arrays.fill(f, (byte) 128);
        if (hand) {
            for (int y = h / 8; y < h * 3 / 8; y++) {
                for (int x = w / 8; x < w * 3 / 8; x++) {
                    f[u + y * w / 2 + x] = (byte) 110;
                    f[u + c + y * w / 2 + x] = (byte) 150;
                }
            }
        }
        return f;
    }

    private void waitFor(int count, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && posted.size() < count) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsOnAHandThenWaitsForReset() throws Exception {
        GestureTask task = new GestureTask(handler);
        task.setMode(1);
        task.start();
        task.putFrame(frame(false), 0, 0);
        waitFor(1, 200);
        assertEquals(0, posted.size());

        task.putFrame(frame(true), 0, 0);
        waitFor(1, 2000);
        assertEquals(Arrays.asList(180501), posted);

        task.putFrame(frame(true), 0, 0);
        waitFor(2, 200);
        assertEquals(1, posted.size());

        task.reset(true);
        task.putFrame(frame(true), 0, 0);
        waitFor(2, 2000);
        assertEquals(Arrays.asList(180501, 180501), posted);
        task.quit();
        task.join(1000);
        assertFalse(task.isAlive());

        GestureTask video = new GestureTask(handler);
        video.setMode(0);
        video.start();
        video.putFrame(frame(true), 0, 0);
        waitFor(3, 2000);
        assertEquals(Integer.valueOf(180502), posted.get(2));
        video.quit();
    }
}
