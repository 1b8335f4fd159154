package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.flight.control.AttitudeControlThread;
import app.flight.control.FlightControlThread;
import app.flight.control.GpsStatusThread;
import app.flight.control.WaypointRouteThread;
import app.flight.support.AppSettings;
import app.flight.support.FlyLimitController;

import com.sj.baselibrary.model.LngLat;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.macrochip.mode.LGFlyLineBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.VS00Bean;
import com.valdelix.macrochip.sdk.LGDataUtils;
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

    private void connect(String protocol) throws Exception {
        drone = StandIn.start(protocol);
        DroneApplication.getInstance().setEventListener(events);
    }

    @After
    public void tearDown() {
        if (drone != null) drone.close();
    }

    @Test
    public void hackFlyTelemetryArrivesAsEvents() throws Exception {
        connect("hackfly");
        LGPlaneGpsBean gps = LGDataUtils.convertGetPlaneGpsInfo(events.await(3002));
        assertEquals(225431000, gps.AirplaneLat);
        assertEquals(1000, gps.Altitude);
        assertEquals(87, LGDataUtils.convertSjGetHyInfo9C(events.await(3003)).BatPer);
        assertEquals(128, LGDataUtils.convertSjGetHyInfo9B(events.await(3006)).getThor());
        assertTrue(DroneApplication.getInstance().isConnected());
    }

    @Test
    public void hackFlyFirmwareVersionIsReadBackOnConnect() throws Exception {
        PlayInfo.firmwareVer = null;
        connect("hackfly");
        events.await(3001);
        long deadline = System.currentTimeMillis() + 5000;
        while (PlayInfo.firmwareVer == null && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertEquals(DroneStandIn.FIRMWARE, PlayInfo.firmwareVer);
    }

    @Test
    public void visonTelemetryArrivesAsEvents() throws Exception {
        connect("vison");
        VS00Bean bean = VisonDataUtils.convert00(events.await(5000));
        assertEquals(12, bean.gpsNumber);
        assertEquals(22.5431, bean.longitude, 1e-5);
        assertEquals(8.19, bean.droneVoltage, 1e-3);
        assertTrue(VisonDataUtils.convert02(events.await(5002)).gpsReceived);
    }

    @Test
    public void hackFlyTakeOffFlagComesBackArmed() throws Exception {
        connect("hackfly");
        events.await(3001, d -> LGDataUtils.convertGetPlaneHyInfo(d).Armed == 0);
        FlightControlThread control = new FlightControlThread();
        control.setAutoTakeoff(1);
        control.start();
        try {
            events.await(3001, d -> LGDataUtils.convertGetPlaneHyInfo(d).Armed == 2);
            control.setAutoTakeoff(0);
            control.setFollowMe(1);
            events.await(3001, d -> LGDataUtils.convertGetPlaneHyInfo(d).FlyMode == 2);
        } finally {
            control.stopRunning();
        }
    }

    @Test
    public void visonTakeOffFlagComesBackUnlocked() throws Exception {
        connect("vison");
        events.await(5002, d -> !VisonDataUtils.convert02(d).unlock);
        AttitudeControlThread control = new AttitudeControlThread();
        control.setAutoTakeoff(1);
        control.start();
        try {
            events.await(5002, d -> VisonDataUtils.convert02(d).flying);
        } finally {
            control.stopRunning();
        }
    }

    @Test
    public void hackFlyWaypointIsAcknowledged() throws Exception {
        connect("hackfly");
        events.await(3001);
        LGFlyLineBean point = new LGFlyLineBean();
        point.PointGpsLon = 1139502000f;
        point.PointGpsLat = 225431000f;
        point.PointNum = 3;
        byte[] frame = new byte[16];
        frame[0] = 0x68;
        frame[1] = 4;
        frame[2] = 12;
        System.arraycopy(LGDataUtils.convertFlyLine(point), 0, frame, 3, 12);
        for (int i = 1; i < 15; i++) frame[15] ^= frame[i];
        DroneApplication.getInstance().sendCommand(frame);
        assertEquals(3, events.await(3004)[0]);
    }

    @Test
    public void visonWaypointsAreAcknowledgedPointByPoint() throws Exception {
        connect("vison");
        events.await(5000);
        new WaypointRouteThread(Arrays.asList(new LngLat(113.95, 22.54), new LngLat(113.96, 22.55))).start();
        events.await(3004, d -> d[0] == 1);
    }

    @Test
    public void hackFlyLimitsComeBackAcknowledged() throws Exception {
        connect("hackfly");
        events.await(3003);
        AppSettings settings = AppSettings.getInstance(); // a singleton: an earlier test may have stored other limits
        settings.setFlyAltitude(30);
        settings.setDistance(15);
        FlyLimitController.getInstance().sendFlySettings();
        assertEquals(30, events.await(3005)[0]);
    }

    @Test
    public void visonLimitsComeBackAcknowledged() throws Exception {
        connect("vison");
        events.await(5000);
        AppSettings.getInstance().setFlyAltitude(30); // a singleton: an earlier test may have stored another
        FlyLimitController.getInstance().sendFlySettings();
        assertEquals(30, events.await(3005)[0]);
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
        byte[] both = Arrays.copyOf(sticks, 13);
        System.arraycopy(ack, 0, both, 8, 5);
        DroneApplication.getInstance().onDataReceived(both);
        ack[3] = 8;
        DroneApplication.getInstance().onDataReceived(ack);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(300601, 300407), seen);
    }
}
