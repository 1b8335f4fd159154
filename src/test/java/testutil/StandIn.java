package testutil;

import com.media.sdk.callback.ViewEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.base.core.application.BaseApplication;
import standin.DroneStandIn;

/**
 * Starts the drone stand-in in-process on a free port and points the app's drone address at it;
 * Events records what reaches the screen listener.
 */
public final class StandIn {

    public static DroneStandIn start(String protocol) throws IOException {
        DroneStandIn drone;
        for (int i = 0; ; i++) {
            try {
                drone = new DroneStandIn(protocol, 0);
                break;
            } catch (java.net.BindException e) {
                if (i == 4) throw e; // the camera's TCP port was taken: another free port
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.LINK_PREFS, 0).edit()
                .putString(BaseApplication.KEY_DRONE_ADDRESS, "127.0.0.1:" + drone.getPort()).commit();
        return drone;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) throw new AssertionError("timed out");
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    public static class Events implements ViewEventListener {
        private final List<Object[]> events = new ArrayList<>();

        @Override
        public void onDeviceEvent(int type, byte[] data) {
            events.add(new Object[]{type, data});
        }

        /** Runs the main looper until an event of this type whose data passes the test arrives (5 s at most). */
        public byte[] await(int type, Predicate<byte[]> test) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                for (Object[] e : events) {
                    if ((int) e[0] == type && test.test((byte[]) e[1])) return (byte[]) e[1];
                }
                events.clear();
                Thread.sleep(20);
            }
            throw new AssertionError("no event " + type);
        }

        public byte[] await(int type) throws InterruptedException {
            return await(type, d -> true);
        }
    }
}
