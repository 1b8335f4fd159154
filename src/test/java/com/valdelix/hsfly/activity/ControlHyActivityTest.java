/*
 * Runs ControlHyActivity under Robolectric against a drone started by StandIn.start("hackfly")
 * with the HACK_FLY protocol, one test per feature of the flight screen. Each test begins in open,
 * which resets the static settings, builds the activity and waits for the first readings and
 * picture. Each test ends in close, which stops the activity before the drone. Tests inject
 * telemetry straight into onDeviceEvent, press views and popup buttons, and drag dialog sliders.
 * They wait with waitFor, which lets both the drone's threads and the main looper's clock move on.
 */
package com.valdelix.hsfly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.flight.support.AppSettings;
import app.flight.support.FlyLimitController;
import app.follow.DroneApplication;
import app.follow.FollowActivity;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.media.sdk.api.MediaApi;
import com.media.sdk.base.DeviceInfo;
import com.photoalbum.activity.MediaActivity;
import com.sj.baselibrary.model.ProtocolEnum;
import com.sj.baselibrary.view.CenterDialog;
import com.sj.baselibrary.view.LocationDialog;
import com.sj.baselibrary.view.RouteMapView;
import com.sj.baselibrary.view.SelectDialog;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.macrochip.sj.hs.fly.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.DroneStandIn;
import testutil.StandIn;

/** The HackFly flight screen against the drone stand-in: one test per feature. */
@RunWith(RobolectricTestRunner.class)
public class ControlHyActivityTest {
    private DroneStandIn drone;
    private ActivityController<ControlHyActivity> controller;
    private ControlHyActivity screen;
    /**
     * Tests read this before and after an action to tell whether a sound was played.
     */
    private int sounds;

    /** Runs the main looper, its clock keeping pace, until the condition holds (10 s at most: a busy machine). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock because the drone and the control thread run in real
        // time, not on the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The real sleep gives the other threads time to send. The idle then moves the
            // looper's clock by the same 20 ms, so timed messages fall due at the pace they would
            // on a device.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Before
    public void open() throws Exception {
        // Every player that loads a source gets a 100 ms clip that is ready at once, and each load
        // adds one to the count.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // statics outlive a test: a fresh app talks HackFly, in metres, with hints, 30 m surround limit
        DroneApplication.protocol = ProtocolEnum.HACK_FLY;
        RouteMapView.limitRadius = 300;
        AppSettings settings = AppSettings.getInstance();
        // Unit code 10 is metres. The units test shows that 5 turns everything into feet and that
        // 15 keeps metres but shows the horizontal speed in km/h.
        settings.setUnit(10);
        settings.setShowTextHint(true);
        settings.setOpenAudio(true);
        settings.setDistance(15);
        drone = StandIn.start("hackfly");
        controller = Robolectric.buildActivity(ControlHyActivity.class).setup();
        screen = controller.get();
        // the readings and the drone's picture: its first frame starts the background's 1.5 s fade (2004), which Robolectric
        // runs to its end within one idle of the main looper, moving the looper's clock on 1.5 s at once; begun
        // later, it would end a pulse timed on that clock early (the take-off flag's 1 s, 5008, before the
        // control thread's next 80 ms frame, so the drone never took off)
        waitFor(() -> text(screen.planeVoltageTv).equals("87%") && screen.contentView.getBackground().getAlpha() == 0);
    }

    @After
    public void close() {
        ShadowLooper.idleMainLooper(); // re-arms ButterKnife's static click debouncer after a last click
        // stops the screen's control thread, which would otherwise go on sending to the next test's drone
        controller.pause().stop().destroy();
        drone.close();
        AppSettings.getInstance().setUnit(10);
        AppSettings.getInstance().setFlyAltitude(30); // the height-limit test stores 0 m
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a button of the function popup that function_btn opens. */
    void function(int id) {
        click(R.id.function_btn);
        // This is the latest popup the application has seen, which is the function popup just
        // opened.
        popup().getContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** How many files of the app's media folder start with this prefix. */
    static int media(String prefix) {
        return new File(AppUtils.getPath()).list((dir, name) -> name.startsWith(prefix)).length;
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Slides the open dialog's slider to its end. */
    static void slide() {
        drag();
        ShadowLooper.idleMainLooper();
    }

    /** The slide without running the main looper, where telemetry from the drone may come in. */
    static void drag() {
        View slider = ShadowDialog.getLatestDialog().findViewById(R.id.slide_view);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down event is at x 0, then the move and up events are at the slider's full
            // width, all at y 0 and time 0. This drags the thumb from one end to the other.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : slider.getWidth(), 0, 0));
        }
    }

    /** Payload bytes set at the given index/value pairs over the base. */
    static byte[] payload(byte[] base, int... set) {
        // The pairs are applied in order to the given array, which is changed in place and
        // returned. For example, payload(new byte[14], 8, 1123 & 0xFF, 9, 1123 >> 8) sets byte 8
        // to 99 and byte 9 to 4, the low and high bytes of 1123.
        for (int i = 0; i < set.length; i += 2) base[set[i]] = (byte) set[i + 1];
        return base;
    }

    /** One telemetry frame to the screen: 8B (a ready drone) and 9C (battery 87 %, remote 95 %) with changes. */
    void telemetry(int[] hy8B, int... info9C) {
        // The base 8B frame has byte 9 at 12 and byte 12 at 0x7F. Tests pass pairs such as 7,1 for
        // the low-voltage alert, 8,3 for a lost remote or 6,3 for the circling mode.
        screen.onDeviceEvent(3001, payload(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0x7F, 0}, hy8B));
        // Bytes 2 and 3 hold the 87 % battery and 95 % remote levels, and open waits for that 87 %
        // to show. Tests change index 0 for the distance, 6 for the height-limit alert and 12 for
        // the remote's zoom keys.
        screen.onDeviceEvent(3003, payload(new byte[]{0, 0, 87, 95, 0, 0, 0, 0, 0, 0, 0, 0, 0}, info9C));
    }

    String readout() {
        // Eight fields in a fixed order: the four values, then their four unit labels.
        return String.join(" ", text(screen.distanceTv), text(screen.heightTv), text(screen.horizontalSpeedTv),
                text(screen.verticalSpeedTv), text(screen.distanceUnitTv), text(screen.heightUnitTv),
                text(screen.horizontalSpeedUnitTv), text(screen.verticalSpeedUnitTv));
    }

    @Test
    public void telemetryShowsInTheUnitsChosenInSettings() {
        // 8C: height 12.3 m (1000 + 123 dm), speed 5.0 m/s, vertical -2.0 m/s; 9C: distance 100 m
        byte[] gps = payload(new byte[14], 8, 1123 & 0xFF, 9, 1123 >> 8, 10, 50, 12, -20, 13, -1);
        // The frame carries byte 8 = 99 and byte 9 = 4 (1123), byte 10 = 50 and byte 12 = -20. In
        // metres the readout shows these as H 12.3, DS 5.0 and VS -2.0.
        screen.onDeviceEvent(3002, gps);
        telemetry(new int[0], 0, 100);
        assertEquals("D 100.0 H 12.3 DS 5.0 VS -2.0 m m m/s m/s", readout());
        // In feet, 100 m x 3.2808 gives 328.1, 12.3 m gives 40.4, 5.0 m/s gives 16.4 and -2.0 m/s
        // gives -6.6. With code 15 only the horizontal speed changes, 5.0 m/s x 3.6 = 18.0 km/h.
        String[] expected = {"D 328.1 H 40.4 DS 16.4 VS -6.6 ft ft ft/s ft/s", "D 100.0 H 12.3 DS 18.0 VS -2.0 m m km/h m/s"};
        int[] units = {5, 15};
        for (int i = 0; i < units.length; i++) {
            click(R.id.more_btn);
            DialogFragment settings = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("setting");
            // The unit is stored while the settings dialog is open, as a user would change it, and
            // the dialog is then dismissed. Fresh frames are sent afterwards so the readout is
            // redrawn.
            AppSettings.getInstance().setUnit(units[i]);
            settings.dismiss();
            ShadowLooper.idleMainLooper();
            screen.onDeviceEvent(3002, gps);
            telemetry(new int[0], 0, 100);
            assertEquals(expected[i], readout());
        }
    }

    @Test
    public void batteryAndRemoteIconsShowTheirLevels() {
        // A battery level of 50 % and a remote level of 20 % select the ic_plane_v_2 and
        // ic_remote_control_0 icons.
        telemetry(new int[0], 2, 50, 3, 20);
        assertEquals(R.drawable.ic_plane_v_2, res(screen.planeVoltageIv.getDrawable()));
        assertEquals(R.drawable.ic_remote_control_0, res(screen.remoteControlVIv.getBackground()));
        assertEquals("50% 20%", text(screen.planeVoltageTv) + " " + text(screen.remoteControlTv));
        // a higher reading is not taken: the levels only go down
        telemetry(new int[0], 2, 70, 3, 60);
        assertEquals("50% 20%", text(screen.planeVoltageTv) + " " + text(screen.remoteControlTv));
        // Byte 8 = 3 in the 8B frame switches the remote icon to its no-remote image and hides the
        // remote's percentage.
        telemetry(new int[]{8, 3});
        assertEquals(R.drawable.ic_remote_control_no, res(screen.remoteControlVIv.getBackground()));
        assertEquals(View.GONE, screen.remoteControlTv.getVisibility());
    }

    @Test
    public void alertsShowAndSpeakOncePerChange() {
        int before = sounds;
        // Byte 7 = 1 raises the low-voltage alert. Sending the same frame again leaves the alert
        // in place and plays no second sound. A different alert after that counts as a change and
        // speaks again.
        telemetry(new int[]{7, 1});
        assertEquals(screen.getString(R.string.无人机电压低), text(screen.planeAlertTv));
        telemetry(new int[]{7, 1});
        assertEquals(before + 1, sounds);
        telemetry(new int[0], 6, 1);
        assertEquals(screen.getString(R.string.到达高度限制), text(screen.planeAlertTv));
        assertEquals(before + 2, sounds);
    }

    @Test
    public void droneAtItsHeightLimitShowsTheAlert() throws Exception {
        FlyLimitController.getInstance().start(false, 15, 0, 30); // on the ground, 0 m is reached
        waitFor(() -> text(screen.planeAlertTv).equals(screen.getString(R.string.到达高度限制)));
    }

    @Test
    public void takeOffAndLandingBySlide() throws Exception {
        // to_fly_btn opens a slide-to-confirm dialog. The same button and slide also land the
        // drone once the screen enables the button again.
        click(R.id.to_fly_btn);
        slide();
        waitFor(() -> FollowActivity.wasFlying);
        assertEquals(screen.getString(R.string.起飞), text(screen.planeAlertTv));
        // The landing press waits until the button is enabled again after take-off.
        waitFor(() -> screen.findViewById(R.id.to_fly_btn).isEnabled());
        click(R.id.to_fly_btn);
        slide();
        waitFor(() -> !FollowActivity.wasFlying);
    }

    @Test
    public void returnHomeAndItsCancel() throws Exception {
        // the icon answers the slide and the cancel at once; a frame the drone sent before it heard
        // them still tells the old mode, so look before the main looper runs again
        click(R.id.go_home_btn);
        drag();
        assertEquals(R.drawable.ic_go_home_on, res(screen.goHomeBtn.getDrawable()));
        waitFor(() -> text(screen.planeAlertTv).equals(screen.getString(R.string.返航)));
        screen.goHomeBtn.performClick();
        assertEquals(R.drawable.ic_go_home_off, res(screen.goHomeBtn.getDrawable()));
        waitFor(() -> text(screen.planeAlertTv).equals(screen.getString(R.string.停止返航)));
    }

    @Test
    public void oneKeyLandingAndStickResetFromTheirButtons() {
        click(R.id.btn_land);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.one_key_land_title), text(dialog.findViewById(R.id.title_tv)));
        slide();
        assertFalse(dialog.isShowing());
        DroneApplication.yawValue = 10;
        DroneApplication.throttleValue = 250;
        // Reset puts both stick values back to 128 from the values set just before.
        click(R.id.btn_reset);
        assertEquals(128, DroneApplication.yawValue);
        assertEquals(128, DroneApplication.throttleValue);
    }

    void phoneFix(double latitude, float accuracy) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(113.9502);
        fix.setAccuracy(accuracy);
        // The fix is sent straight to the screen's location listener. The longitude is fixed, so
        // only the latitude and the accuracy vary between calls.
        screen.locationThread.onLocationChanged(fix);
    }

    @Test
    public void followIsRefusedWhenThePhoneIsFarOrItsFixWeak() throws Exception {
        phoneFix(22.5481, 5);  // 550 m north of the drone
        function(R.id.follow_btn);
        assertEquals(screen.getString(R.string.gps_follow_far_away), toast());
        // 22.5432 is 0.0049 degrees (about 545 m) south of the first fix, next to the drone, but
        // an accuracy of 30 is refused as weak. The same place at 5 lets follow start.
        phoneFix(22.5432, 30);
        function(R.id.follow_btn);
        assertEquals(screen.getString(R.string.weak_satellite_signal), toast());
        phoneFix(22.5432, 5);
        function(R.id.follow_btn);
        assertTrue(screen.locationThread.isEnabled());
        waitFor(() -> text(screen.planeAlertTv).equals(screen.getString(R.string.跟随)));
    }

    @Test
    public void surroundCirclesUntilStoppedOrPastTheLimitInMetres() throws Exception {
        function(R.id.surround_btn);
        slide();
        waitFor(() -> screen.planeHyBean.FlyMode == 3);
        // feet: 20 m shows as 65.6 ft, yet is within the 30 m limit, so the circle goes on
        screen.unitType = 5;
        telemetry(new int[]{6, 3}, 0, 20);
        // Half a second of real time plus an idle gives the screen a chance to stop the circle,
        // which it must not do at 20 m.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(3, screen.planeHyBean.FlyMode);
        // 40 m is past the 30 m limit, so the screen stops the circle and the drone reports mode
        // 0.
        telemetry(new int[]{6, 3}, 0, 40);
        waitFor(() -> screen.planeHyBean.FlyMode == 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the end of the stop pulse
        // and the popup's button stops it
        function(R.id.surround_btn);
        slide();
        waitFor(() -> screen.planeHyBean.FlyMode == 3);
        // Pressing surround while circling stops it and shows the R.string.取消环绕 toast.
        function(R.id.surround_btn);
        waitFor(() -> screen.planeHyBean.FlyMode == 0);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.取消环绕)));
    }

    @Test
    public void flightLimitsSentAtOpenAreAcknowledged() throws Exception {
        waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.set_successfully)));
    }

    @Test
    public void trackingOnAndOff() {
        function(R.id.track_btn);
        slide();
        // The slide creates trackingController and gives the function button the tracking icon. A
        // second press sets trackingController back to null.
        assertNotNull(screen.trackingController);
        assertEquals(R.drawable.ic_function_track, res(screen.functionBtn.getDrawable()));
        function(R.id.track_btn);
        assertNull(screen.trackingController);
    }

    @Test
    public void waypointsFromTheMapAreSentAckedAndStarted() throws Exception {
        function(R.id.fly_line_btn);
        // two taps some 60 m from the drone (the map shows China's shifted coordinates)
        CoordinateConverter map = new CoordinateConverter(screen).from(CoordinateConverter.CoordType.GPS);
        screen.routeMapView.onMapClick(map.coord(new LatLng(22.5436, 113.9502)).convert());
        screen.routeMapView.onMapClick(map.coord(new LatLng(22.5436, 113.9507)).convert());
        View send = screen.routeMapView.findViewById(R.id.send_point_btn);
        assertTrue(send.isShown());
        // Send opens a slide dialog. After the slide, the drone acknowledges the points, the
        // screen shows begin_flying and FlyMode becomes 4 for the route.
        send.performClick();
        slide();
        waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.begin_flying)));
        assertEquals(4, screen.planeHyBean.FlyMode);
    }

    @Test
    public void gesturePhotoAfterACountdownAndGestureVideo() throws Exception {
        int photos = media("IMG_");
        function(R.id.gesture_photo_btn);
        slide();
        // The drone's camera reports a hand, which starts a countdown from 3 on the screen.
        drone.camera.setHand(true);
        TextView countdown = screen.findViewById(R.id.hand_count_down_tv);
        waitFor(() -> text(countdown).equals("3"));
        // Three seconds of looper time run the countdown out, after which one more IMG_ file is
        // expected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> media("IMG_") == photos + 1);
        drone.camera.setHand(false);
        // Photo mode is turned off before video mode is turned on, and the hand then starts a
        // recording.
        function(R.id.gesture_photo_btn);
        function(R.id.gesture_video_btn);
        slide();
        drone.camera.setHand(true);
        waitFor(() -> screen.recording);
        assertEquals(View.VISIBLE, screen.videoTimeChronometer.getVisibility());
    }

    @Test
    public void shutterTakesPhotosAndRecordsVideoWithAndWithoutSound() throws Exception {
        int photos = media("IMG_");
        int videos = media("VID_");
        // One frame of picture data is handed to the screen so that the shutter has something to
        // save.
        screen.onDataReceived(1382400, 0, new byte[1382400]);
        click(R.id.shut_btn);
        waitFor(() -> media("IMG_") == photos + 1);
        click(R.id.camera_shut);
        int before = sounds;
        click(R.id.shut_btn);
        assertEquals(View.VISIBLE, screen.videoTimeChronometer.getVisibility());
        assertEquals(before + 1, sounds);  // the start sound
        waitFor(() -> screen.planeHyBean.VideoOn == 1);
        click(R.id.shut_btn);
        assertFalse(screen.recording);
        // with sound: no start sound on the recording
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.audio_btn);
        assertEquals(R.drawable.ic_audio_on, res(screen.audioBtn.getDrawable()));
        before = sounds;
        click(R.id.shut_btn);
        assertTrue(screen.recording);
        assertEquals(before, sounds);
        click(R.id.shut_btn);
        // The two recordings in this test, one silent and one with sound, add two VID_ files.
        assertEquals(videos + 2, media("VID_"));
    }

    @Test
    public void zoomFromTheBarItsButtonsAndTheRemote() {
        click(R.id.zoom_up_btn);
        // Each zoom step changes MediaApi's scale by 0.5, from 1 to 1.5 and back.
        assertEquals(1.5f, MediaApi.getScale(), 0.01f);
        click(R.id.zoom_down_btn);
        assertEquals(1f, MediaApi.getScale(), 0.01f);
        // the remote's zoom-in, held for two frames, counts once
        telemetry(new int[0], 12, 2);
        telemetry(new int[0], 12, 2);
        // Index 12 = 2 held over two frames zooms in only once. A 0 releases the key, and a 1 then
        // zooms out once.
        assertEquals(1.5f, MediaApi.getScale(), 0.01f);
        telemetry(new int[0], 12, 0);
        telemetry(new int[0], 12, 1);
        assertEquals(1f, MediaApi.getScale(), 0.01f);
    }

    @Test
    public void windowSwitchAndAngleView() {
        View angle = screen.findViewById(R.id.angle_view);
        assertTrue(screen.routeMapView.isShown()); // in its corner since the plane's first position
        click(R.id.windows_btn);
        // -1 is MATCH_PARENT, so after one switch the map fills its parent and sits first in
        // rootLayout.
        assertEquals(-1, screen.routeMapView.getLayoutParams().width);
        assertEquals(screen.routeMapView, screen.rootLayout.getChildAt(0));
        click(R.id.show_angle_btn);
        assertEquals(View.VISIBLE, angle.getVisibility());
        // The angle view replaces the picture while the map is full size. The next switch hides
        // the angle view and brings the picture back.
        assertEquals(View.GONE, screen.contentView.getVisibility());
        click(R.id.windows_btn);
        assertEquals(View.GONE, angle.getVisibility());
        assertEquals(View.VISIBLE, screen.contentView.getVisibility());
        click(R.id.windows_btn);
        // A third switch makes the picture fill its parent and puts it first in rootLayout.
        assertEquals(-1, screen.contentView.getLayoutParams().width);
        assertEquals(screen.contentView, screen.rootLayout.getChildAt(0));
    }

    @Test
    public void ptzMenuOpensItsThreeDialogs() {
        int[] entries = {R.id.select_btn, R.id.location_btn, R.id.center_btn};
        Class<?>[] dialogs = {SelectDialog.class, LocationDialog.class, CenterDialog.class};
        for (int i = 0; i < entries.length; i++) {
            click(R.id.ptz_btn);
            popup().getContentView().findViewById(entries[i]).performClick();
            // Each ptz entry replaces the latest popup with a dialog of its own class, and each
            // dialog is laid out 280 dp wide.
            assertEquals(dialogs[i], popup().getClass());
            assertTrue(popup().isShowing());
            ShadowLooper.idleMainLooper();
            assertEquals(ViewUtils.dp2px(screen, 280), popup().getContentView().getWidth()); // the layout's
            popup().dismiss();
        }
    }

    @Test
    public void sdCardEventsAndTheFormatDialog() {
        TextView sd = screen.findViewById(R.id.sd_stream_tv);
        DeviceInfo.sdUsed = 2048;
        DeviceInfo.sdTotal = 30720;
        screen.onDeviceEvent(2018, null);
        // After event 2018, 2048 and 30720 divided by 1024 give the text 2.00G/30.00G.
        assertEquals("2.00G/30.00G", text(sd));
        screen.onDeviceEvent(2024, null);
        assertEquals(screen.getString(R.string.f_no_sd_card), text(sd));
        click(R.id.sd_stream_tv);
        Dialog format = ShadowDialog.getLatestDialog();
        assertTrue(format.isShowing());
        screen.onDeviceEvent(2020, null);
        screen.onDeviceEvent(2021, null);
        assertEquals(screen.getString(R.string.f_format_sd_succ), text(sd));
        // Once events 2020 and 2021 report the format as done, the dialog closes on its own within
        // three seconds of looper time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(format.isShowing());
    }

    @Test
    public void albumButtonOpensTheAlbumAndBackCloses() {
        click(R.id.album_btn);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), album.getComponent().getClassName());
        click(R.id.back_btn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disconnectResetsTheReadingsAndTheMapRadius() {
        telemetry(new int[]{7, 1}, 2, 50);
        // After telemetry arrives the static radius reads 30. Event 2016 puts it back to 300 and
        // stops the voltage icon's animation.
        assertEquals(30, RouteMapView.limitRadius);
        screen.onDeviceEvent(2016, null);
        assertEquals(300, RouteMapView.limitRadius);
        assertNull(screen.planeVoltageIv.getAnimation());
        // The battery level is reset too, so 70 % is shown even though it is higher than the 50 %
        // before, which a live connection would not allow.
        telemetry(new int[0], 2, 70);
        assertEquals("70%", text(screen.planeVoltageTv));
    }
}
