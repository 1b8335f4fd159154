/*
 * Connects the app to the drone from StandIn.start over the hackfly or vison protocol and checks
 * four things: the firmware version read on connect, event 2016 once the drone goes quiet, the
 * following flag in 5002 events after a phone GPS fix, and how received bytes are split into
 * checksummed frames. Events reach each test through the shared StandIn.Events listener.
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.flight.control.GpsStatusThread;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.macrochip.sdk.VisonDataUtils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DroneStandIn;
import testutil.StandIn;

/** The app's link against the drone stand-in, in both protocols. */
@RunWith(RobolectricTestRunner.class)
public class DroneLinkTest {

    private final StandIn.Events events = new StandIn.Events();
    private DroneStandIn drone;

    /**
     * The test's events object is installed as the app's listener after the drone has started, and
     * tearDown closes the drone.
     */
    private void connect(String protocol) throws Exception {
        drone = StandIn.start(protocol);
        DroneApplication.getInstance().setEventListener(events);
    }

    @After
    public void tearDown() {
        if (drone != null) drone.close();
    }

    @Test
    public void hackFlyFirmwareVersionIsReadBackOnConnect() throws Exception {
        // The field is static, so it is cleared first; a value left by another test would
        // otherwise pass the poll at once.
        PlayInfo.firmwareVer = null;
        connect("hackfly");
        events.await(3001);
        long deadline = System.currentTimeMillis() + 5000;
        while (PlayInfo.firmwareVer == null && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertEquals(DroneStandIn.FIRMWARE, PlayInfo.firmwareVer);
    }

    @Test
    public void quietLinkIsResetAsEvent2016() throws Exception {
        connect("hackfly");
        events.await(3001);
        drone.close();
        assertEquals(null, events.await(2016));
        assertFalse(DroneApplication.getInstance().isConnected());
    }

    @Test
    public void phoneFixStartsGpsStreamWhoseFollowKeyComesBack() throws Exception {
        connect("vison");
        // Waits first for a 5002 whose flag is off, so the later wait can only pass on a change
        // that follows the fix.
        events.await(5002, d -> !VisonDataUtils.convert02(d).following);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsStatusThread gps = new GpsStatusThread(app);
        gps.startLocating();
        gps.setEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        try {
            events.await(5002, d -> VisonDataUtils.convert02(d).following);
        } finally {
            // Stopped in finally so that location updates end even when the wait fails.
            gps.stopLocating();
        }
    }

    @Test
    public void framesSharingOneDatagramEachBecomeAnEventAndBadChecksumsAreDropped() {
        List<Integer> seen = new ArrayList<>();
        DroneApplication.getInstance().setEventListener((type, data) -> seen.add(type * 100 + data[0]));
        byte[] sticks = {'X', (byte) 0x9B, 4, 1, 2, 3, 4, 0};
        byte[] ack = {'X', (byte) 0x84, 1, 7, 0};
        for (int i = 1; i < 7; i++) sticks[7] ^= sticks[i];
        for (int i = 1; i < 4; i++) ack[4] ^= ack[i];
        // One 13-byte datagram: the 8-byte 9B frame followed by the 5-byte 84 frame at offset 8.
        // Each checksum is the XOR of the bytes from the function word through the payload.
        byte[] both = Arrays.copyOf(sticks, 13);
        System.arraycopy(ack, 0, both, 8, 5);
        DroneApplication.getInstance().onDataReceived(both);
        // The payload becomes 8 while the old checksum is kept, so this frame must be dropped.
        ack[3] = 8;
        DroneApplication.getInstance().onDataReceived(ack);
        ShadowLooper.idleMainLooper();
        // Each entry is the event type times 100 plus the first payload byte: 3006*100+1 from the
        // 9B frame and 3004*100+7 from the 84 frame, with no 3004*100+8 entry.
        assertEquals(Arrays.asList(300601, 300407), seen);
    }
}
