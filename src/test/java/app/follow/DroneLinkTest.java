package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.flight.control.AttitudeControlThread;
import app.flight.control.FlightControlThread;
import app.flight.control.WaypointRouteThread;
import app.flight.support.FlyLimitController;

import com.sj.baselibrary.model.LngLat;
import com.valdelix.macrochip.mode.LGFlyLineBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.VS00Bean;
import com.valdelix.macrochip.sdk.LGDataUtils;
import com.valdelix.macrochip.sdk.VisonDataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
    public void visonTelemetryArrivesAsEvents() throws Exception {
        connect("vison");
        VS00Bean bean = VisonDataUtils.convert00(events.await(5000));
        assertEquals(12, bean.gpsNumber);
        assertEquals(22.5431, bean.longitude, 1e-5);
        assertEquals(11.97, bean.droneVoltage, 1e-3);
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
        FlyLimitController.getInstance().sendFlySettings();
        events.await(3005);
        // the stand-in now reports against the limits stored in AppSettings: 30 m high, 2 x 15 m away
        events.await(3003, d -> LGDataUtils.convertSjGetHyInfo9C(d).HeighLimt == 30
                && LGDataUtils.convertSjGetHyInfo9C(d).DistanceLimit == 30);
    }

    @Test
    public void visonLimitsComeBackAcknowledged() throws Exception {
        connect("vison");
        events.await(5000);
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
}
