/*
 * Opens VisonPlaneActivity under Robolectric with the protocol set to VISON while a drone started
 * by StandIn.start("vison") sends events, then waits until the vs00Bean and vs02Bean readings have
 * arrived. It checks that the screen's position, heading, distance and vertical-speed fields match
 * the values held in those beans. Both the activity and the drone are closed after the test so
 * neither keeps running into later tests.
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sj.baselibrary.model.ProtocolEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DroneStandIn;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VisonPlaneActivityTest {
    private DroneStandIn drone;
    private ActivityController<VisonPlaneActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (drone != null) drone.close();
    }

    @Test
    public void droneEventsFillTheReadouts() throws Exception {
        drone = StandIn.start("vison");
        // DroneApplication.protocol is static, so it is set before the activity is built and it
        // stays set for later tests.
        DroneApplication.protocol = ProtocolEnum.VISON;
        controller = Robolectric.buildActivity(VisonPlaneActivity.class).setup();
        VisonPlaneActivity screen = controller.get();
        StandIn.waitFor(() -> screen.vs00Bean.gpsNumber == 12 && screen.vs02Bean.gpsReceived);
        assertEquals(screen.vs00Bean.longitude, screen.latitude, 0);
        assertEquals(screen.vs00Bean.latitude, screen.longitude, 0);
        assertEquals(90f, screen.heading, 0f);
        assertEquals(screen.vs00Bean.levelDistance, screen.planeDistance, 0f);
        assertEquals(screen.vs00Bean.verticalSpeed, screen.planeVerticalSpeed, 0f);
        assertTrue(screen.latitude != 0);
    }
}
