/*
 * Drives the flight screen through its buttons, popups, slide dialogs and the event and frame
 * entry points, against the drone link opened by StandIn.start("vison"), and checks the views,
 * toasts, sounds and saved files that result. open() resets the static and singleton state the
 * screen reads, records every sound handed to MediaPlayer, waits for the link and the first
 * picture, and only then builds the activity, so each test starts from a drawn, connected screen.
 * The helpers fake the inputs: VS00 and status payloads, phone locations, camera frames and
 * slide-bar drags. Because Robolectric's main looper is paused, each UI step is followed by an
 * idle or by later() to run its posted work.
 */
package com.valdelix.hsfly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import app.flight.support.AppSettings;
import app.flight.support.SoundPlayer;
import app.follow.DroneApplication;
import app.follow.FollowActivity;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import com.media.sdk.api.MediaApi;
import com.photoalbum.activity.MediaActivity;
import com.sj.baselibrary.view.RouteMapView;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.macrochip.sj.hs.fly.R;
import com.valdelix.videoeditor.SelectActivity;
import com.valdelix.videoeditor.adapter.MediaListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.DroneStandIn;
import testutil.StandIn;

/** The Vison flight screen against the drone stand-in: each feature from its button or frame. */
@RunWith(RobolectricTestRunner.class)
public class ControlVsActivityTest {

    /**
     * Every data source any MediaPlayer is given, in order, filled by the provider set in open(),
     * so played() can count how often one sound was started.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    private DroneStandIn drone;
    private ActivityController<ControlVsActivity> controller;
    private ControlVsActivity screen;

    @Before
    public void open() throws Exception {
        // Statics outlive a test, so the flying flag and the route radius go back to their
        // defaults; disconnectStopsRecordingAndResetsLimits expects 300 again after a reset.
        FollowActivity.wasFlying = false;
        RouteMapView.limitRadius = 300;
        // ButterKnife's click debouncer is static: a test that ended right after a click leaves it disarmed
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        // Sound and the spoken hints must be on, or statusAlertsAndVoiceHintsFrom5002 would count
        // no plays.
        SoundPlayer.setSoundEnabled(true);
        AppSettings settings = AppSettings.getInstance(); // a singleton: other tests may have changed it
        // Unit 10 makes the readouts metric, as readoutsAndBatteryFrom5000 expects ("m/s"); the
        // settings test later switches it to 5 for feet.
        settings.setUnit(10);
        settings.setShowTextHint(true);
        settings.setOpenAudio(true);
        // Each prepared MediaPlayer asks this provider for its media info, which gives a way to
        // log which resource it was set to; the returned info lets the player prepare instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(10, 0);
        });
        drone = StandIn.start("vison");
        StandIn.Events events = new StandIn.Events();
        DroneApplication.getInstance().setEventListener(events);
        events.await(5002); // the link is up and speaks Vison, as when the welcome screen opens this one
        // setup() takes the activity through create, start and resume, so the screen registers
        // itself with the already open link.
        controller = Robolectric.buildActivity(ControlVsActivity.class).setup();
        screen = controller.get();
        // and the picture's first frame, whose 1.5 s background fade moves the looper's clock on at once (ControlHyActivityTest.open)
        StandIn.waitFor(() -> icon(screen.gpsStatusIv) == R.drawable.ic_gps_5 && screen.contentView.getBackground().getAlpha() == 0);
    }

    @After
    public void close() {
        // Running the queued work first also delivers anything the last step posted before the
        // activity is torn down.
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncer re-arm before the looper is reset
        // The activity is destroyed before the drone link is closed, so the screen never sees the
        // link vanish while still resumed.
        controller.pause().stop().destroy();
        drone.close();
    }

    // ---- helpers

    private static void later(long ms) {
        // Advances the paused main looper's clock by ms and runs everything that falls due, which
        // is how the tests step over timed UI delays without sleeping.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The drawable's resource id as recorded by Robolectric, so icons are compared by id rather
     * than by bitmap.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        // performClick only queues the handler's follow-up work, so the looper is idled to let the
        // click's effects land before any assertion.
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the function popup and returns one of its buttons. */
    private View popupButton(int id) {
        click(R.id.function_btn);
        // The popup is read from the most recent PopupWindow the application showed, so this must
        // run right after the function button has opened it.
        return shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void popup(int id) {
        popupButton(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags the slide bar of the dialog on top to its end. */
    private void slide() {
        // The dialog's bar is searched for in its whole view tree, so the layout inside the dialog
        // can change without breaking the helper.
        SlideUnLockView bar = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        float end = bar.getWidth();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A press at x 0 and a move and release at the bar's full width make one complete
            // drag; y is fixed at 1 and the times at 0, so only the horizontal travel matters.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : end, 1, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static SlideUnLockView find(View v) {
        // Depth-first search that returns the first SlideUnLockView found, or null when the tree
        // has none.
        if (v instanceof SlideUnLockView) return (SlideUnLockView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SlideUnLockView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private ImageView flyButton() {
        return screen.findViewById(R.id.to_fly_btn);
    }

    private String text(int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private int played(int raw) {
        return Collections.frequency(sounds, DataSource.toDataSource("android.resource://" + screen.getPackageName() + "/" + raw));
    }

    /** A VS00 payload: the four readouts in tenths, the voltage in hundredths, 12 satellites, no fix. */
    private static byte[] vs00(int distance, int height, int hSpeed, int vSpeed, int voltage) {
        // 23 bytes, each value a big-endian 16-bit pair at its offset: voltage at 0, then
        // distance, height and both speeds from 15 to 21; byte 12 is the satellite count. For
        // example, distance 1000 is written as 0x03, 0xE8 at 15 and 16, and shows as "D 100.0".
        byte[] p = new byte[23];
        int[] at = {0, voltage, 15, distance, 17, height, 19, hSpeed, 21, vSpeed};
        for (int i = 0; i < at.length; i += 2) {
            p[at[i]] = (byte) (at[i + 1] >> 8);
            p[at[i] + 1] = (byte) at[i + 1];
        }
        p[12] = 12;
        return p;
    }

    /** A status frame (5002 then 5000) with the given VS02 bytes. */
    private void status(int b0, int b1, int b2) {
        // The status frame comes first so the 5000 readout that follows is handled with the new
        // flags already applied; the 800 voltage keeps the battery reading itself out of the
        // status checks.
        screen.onDeviceEvent(5002, new byte[]{(byte) b0, (byte) b1, (byte) b2});
        screen.onDeviceEvent(5000, vs00(0, 0, 0, 0, 800));
    }

    private void phoneAt(double lat, double lng, float accuracy) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        // The fix is handed straight to the screen's location listener, which is the same path a
        // real GPS update takes.
        screen.locationThread.onLocationChanged(l);
    }

    private static byte[] frame(boolean hand) {
        // A 1280 by 720 frame in a planar YUV 4:2:0 layout: u luma bytes, then two chroma planes
        // of u / 4 bytes each, 1,382,400 bytes in all, the length passed to onDataReceived.
        int w = 1280, h = 720, u = w * h;
        byte[] f = new byte[u * 3 / 2];
        // 128 everywhere gives a flat grey picture with neutral colour.
        Arrays.fill(f, (byte) 128);
        // With hand set, a block of chroma rows 90 to 269 and columns 160 to 479 gets 110 in the
        // first plane and 150 in the second; the luma is left untouched.
        for (int y = h / 8; hand && y < h * 3 / 8; y++) {
            for (int x = w / 8; x < w * 3 / 8; x++) {
                f[u + y * w / 2 + x] = (byte) 110;
                f[u + u / 4 + y * w / 2 + x] = (byte) 150;
            }
        }
        return f;
    }

    private static int files(String prefix) {
        // list() returns null when the folder does not exist yet, which counts as no files.
        String[] names = new File(AppUtils.getPath()).list((d, n) -> n.startsWith(prefix));
        return names == null ? 0 : names.length;
    }

    private static ByteBuffer riff(File file) {
        try {
            // RIFF sizes and counts are little-endian, so the buffer's order is set before any
            // getInt.
            return ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String fourcc(ByteBuffer b, int at) {
        return new String(b.array(), at, 4, StandardCharsets.US_ASCII);
    }

    /** Walks the RIFF chunks from..to, into each LIST, which must fill it exactly; counts frames into counts. */
    private static void chunks(ByteBuffer b, int from, int to, int[] counts) {
        // Each chunk is an id, a 4-byte size and its data; a LIST's contents start 12 bytes in,
        // after its list type.
        int at = from;
        while (at < to) {
            String id = fourcc(b, at);
            int end = at + 8 + b.getInt(at + 4);
            if (id.equals("LIST")) chunks(b, at + 12, end, counts);
            // In the AVI header the total frame count is 24 bytes past the chunk start, and in a
            // stream header the stream length is 40 bytes past it.
            if (id.equals("avih")) counts[0] = b.getInt(at + 24);
            if (id.equals("strh")) counts[1] = b.getInt(at + 40);
            if (id.equals("00db")) counts[2]++;
            // Chunk data is padded to an even length: a chunk at 12 with size 9 ends at 29, and
            // the next chunk starts at 30.
            at = end + (end & 1);
        }
        // A walk that stops past its bound means a size field disagrees with the file's layout.
        assertEquals(to, at);
    }

    // ---- features

    @Test
    public void readoutsAndBatteryFrom5000() {
        // Values in tenths: height 200 shows as 20.0, horizontal speed 50 as 5.0 and vertical 20
        // as 2.0; voltage 760 shows as 50% with the second battery icon.
        screen.onDeviceEvent(5000, vs00(1000, 200, 50, 20, 760));
        assertEquals("D 100.0", text(R.id.distance_tv));
        assertEquals("H 20.0", text(R.id.height_tv));
        assertEquals("DS 5.0", text(R.id.horizontal_speed_tv));
        assertEquals("VS 2.0", text(R.id.vertical_speed_tv));
        assertEquals("m/s", text(R.id.horizontal_speed_unit_tv));
        assertEquals("50%", text(R.id.plane_v_tv));
        assertEquals(R.drawable.ic_plane_v_2, icon(screen.planeVoltageIv));
    }

    @Test
    public void statusAlertsAndVoiceHintsFrom5002() {
        DroneApplication.getInstance().setEventListener(null); // only these frames reach the screen
        status(0x04, 0x10, 0x02); // GPS mode, low power
        assertEquals(screen.getString(R.string.无人机电压低), text(R.id.plane_alert_tv));
        assertEquals(1, played(R.raw.hint_drone_low_voltage));
        status(0x44, 0x10, 0); // returning home
        // The same status twice must not replay the hint, which the count of one below checks.
        status(0x44, 0x10, 0);
        assertEquals(screen.getString(R.string.返航), text(R.id.plane_alert_tv));
        assertEquals(1, played(R.raw.hint_return_home)); // once per change
        later(5000); // the alert's five seconds pass; the mode text may come back
        status(0x04, 0x00, 0); // attitude mode
        assertEquals(screen.getString(R.string.姿态模式), text(R.id.plane_alert_tv));
        assertEquals(1, played(R.raw.hint_attitude_mode));
    }

    @Test
    public void takeOffAndLandingSlideHoldTheirFlagThreeSeconds() throws Exception {
        click(R.id.to_fly_btn);
        slide();
        assertFalse(flyButton().isEnabled());
        assertEquals(R.drawable.ic_to_fly_on, icon(flyButton()));
        StandIn.waitFor(() -> FollowActivity.wasFlying); // the drone reports flying
        // 2,900 ms after the slide the button is still disabled and at 3,000 it is enabled again,
        // which pins the hold at three seconds.
        later(2900);
        assertFalse(flyButton().isEnabled());
        later(100);
        assertTrue(flyButton().isEnabled());
        assertEquals(R.drawable.ic_to_fly_off, icon(flyButton()));

        click(R.id.to_fly_btn);
        slide();
        // Landing uses the same button and slide; the button comes back after the same three
        // seconds.
        StandIn.waitFor(() -> !FollowActivity.wasFlying); // landed
        later(3000);
        assertTrue(flyButton().isEnabled());
    }

    @Test
    public void returnHomeAndItsCancel() throws Exception {
        click(R.id.go_home_btn);
        slide();
        // The flag is set by the slide itself, before the drone's status confirms the return.
        assertTrue(screen.goingHome);
        StandIn.waitFor(() -> text(R.id.plane_alert_tv).equals(screen.getString(R.string.返航)));
        assertEquals(R.drawable.ic_go_home_on, icon(screen.goHomeBtn));

        click(R.id.go_home_btn); // cancelling needs no slide
        assertFalse(screen.goingHome);
        StandIn.waitFor(() -> !text(R.id.plane_alert_tv).equals(screen.getString(R.string.返航)));
        assertEquals(R.drawable.ic_go_home_off, icon(screen.goHomeBtn));
    }

    @Test
    public void followKeyPulseAndItsRefusals() throws Exception {
        View follow = popupButton(R.id.follow_btn);
        // Low power is reported before the tap, so follow is refused with a toast and nothing is
        // sent.
        screen.onDeviceEvent(5002, new byte[]{0x04, 0x10, 0x02});
        follow.performClick();
        assertEquals(screen.getString(R.string.low_power_hint), toast());
        screen.onDeviceEvent(5002, new byte[]{0x04, 0x10, 0});

        // 0.01° of latitude from the fix used later, about 1.1 km, is far enough to be refused as
        // too far away.
        phoneAt(22.5531, 113.9502, 5); // about 1.1 km from the drone
        popup(R.id.follow_btn);
        assertEquals(screen.getString(R.string.gps_follow_far_away), toast());
        // The position is now close, but an accuracy of 25 m is refused as a weak signal, and the
        // location sender stays off.
        phoneAt(22.5431, 113.9502, 25);
        popup(R.id.follow_btn);
        assertEquals(screen.getString(R.string.weak_satellite_signal), toast());
        assertFalse(screen.locationThread.isEnabled());

        phoneAt(22.5431, 113.9502, 5);
        popup(R.id.follow_btn);
        assertTrue(screen.locationThread.isEnabled());
        StandIn.waitFor(() -> text(R.id.plane_alert_tv).equals(screen.getString(R.string.跟随)));
        // One second on, the location thread is off again while the drone keeps following.
        later(1000);
        assertFalse(screen.locationThread.isEnabled());
        Thread.sleep(400); // the phone's frames go out without the key
        popup(R.id.follow_btn); // the same pulse ends following
        StandIn.waitFor(() -> !text(R.id.plane_alert_tv).equals(screen.getString(R.string.跟随)));
    }

    @Test
    public void surroundStartsAndStops() throws Exception {
        popup(R.id.surround_btn);
        slide();
        StandIn.waitFor(() -> screen.getString(R.string.开始环绕).equals(toast()));
        popup(R.id.surround_btn);
        StandIn.waitFor(() -> screen.getString(R.string.取消环绕).equals(toast()));
    }

    @Test
    public void waypointsFromTheMapAreFlown() throws Exception {
        popup(R.id.fly_line_btn);
        // 32 taps about 30 m from the drone, in the map's own (shifted) coordinates: the route's frame takes 31
        for (int i = 0; i < 32; i++) {
            // Taps go through CoordinateConverter so they land where the map expects points in its
            // shifted coordinates; each longitude step of 0.00001° is about a metre.
            screen.routeMapView.onMapClick(new CoordinateConverter(screen).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(22.5433, 113.9504 + i * 0.00001)).convert());
        }
        View send = screen.routeMapView.findViewById(R.id.send_point_btn);
        assertTrue(send.isShown());
        send.performClick();
        ShadowLooper.idleMainLooper();
        slide();
        StandIn.waitFor(() -> screen.getString(R.string.begin_flying).equals(toast()));
    }

    @Test
    public void trackingOnAndOff() {
        popup(R.id.track_btn);
        slide();
        // The slide creates the tracking controller, and the function button takes the tracking
        // icon while it runs.
        assertNotNull(screen.trackingController);
        assertEquals(R.drawable.ic_function_track, icon(screen.functionBtn));
        popup(R.id.track_btn);
        assertNull(screen.trackingController);
    }

    @Test
    public void gesturePhotoAndVideo() throws Exception {
        popup(R.id.gesture_photo_btn);
        slide();
        int photos = files("IMG_");
        StandIn.waitFor(() -> {
            // Hand frames are fed again on each poll, so detection has pictures to work on until
            // the count-down shows 3.
            screen.onDataReceived(1382400, 0, frame(true));
            return "3".equals(text(R.id.hand_count_down_tv));
        });
        later(3000); // 3, 2, 1, then the photo
        StandIn.waitFor(() -> files("IMG_") == photos + 1);

        popup(R.id.gesture_photo_btn); // stops the photo gesture
        popup(R.id.gesture_video_btn);
        slide();
        StandIn.waitFor(() -> {
            screen.onDataReceived(1382400, 0, frame(true));
            return screen.videoTimeChronometer.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void remoteShutter5001() throws Exception {
        // A frame is delivered first so a recording has a picture to write.
        screen.onDataReceived(1382400, 0, frame(false));
        screen.onDeviceEvent(5001, new byte[]{2}); // video mode, start
        assertFalse(screen.photoMode);
        StandIn.waitFor(() -> screen.videoTimeChronometer.getVisibility() == View.VISIBLE);
        screen.onDeviceEvent(5001, new byte[]{1}); // ignored while recording
        assertFalse(screen.photoMode);
        screen.onDeviceEvent(5001, new byte[]{3}); // stop
        StandIn.waitFor(() -> screen.videoTimeChronometer.getVisibility() == View.INVISIBLE);
        screen.onDeviceEvent(5001, new byte[]{1});
        assertTrue(screen.photoMode);
    }

    @Test
    public void photoVideoAndAudioButtons() throws Exception {
        screen.onDataReceived(1382400, 0, frame(false));
        int photos = files("IMG_"), videos = files("VID_");
        // With one frame shown, a tap on the shutter saves one photo.
        click(R.id.shut_btn);
        StandIn.waitFor(() -> files("IMG_") == photos + 1);
        later(8000); // the saving animation (about 6 s), then the shutter is free again
        assertTrue(screen.findViewById(R.id.shut_btn).isEnabled());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.audio_btn);
        assertEquals(R.drawable.ic_audio_on, icon(screen.audioBtn));
        // After camera_shut the same shutter starts a recording instead of taking a photo, and the
        // album is locked while it runs.
        click(R.id.camera_shut);
        click(R.id.shut_btn);
        StandIn.waitFor(() -> screen.videoTimeChronometer.getVisibility() == View.VISIBLE);
        assertFalse(screen.albumBtn.isEnabled());
        int before = sounds.size();
        SoundPlayer.playHint(R.raw.hint_fly); // effects are silent while sound is recorded
        assertEquals(before, sounds.size());
        // Two frames during the recording should give at least two '00db' chunks in the file.
        screen.onDataReceived(1382400, 0, frame(false));
        screen.onDataReceived(1382400, 0, frame(false));
        click(R.id.shut_btn);
        StandIn.waitFor(() -> files("VID_") == videos + 1 && screen.albumBtn.isEnabled());
        // the recording is an AVI, whole once the writer has closed it
        String[] names = new File(AppUtils.getPath()).list((d, n) -> n.startsWith("VID_"));
        File video = new File(AppUtils.getPath(), Collections.max(Arrays.asList(names)));
        // The file is polled until the RIFF size at offset 4 equals the file length minus 8, so
        // the header and indexes are read only once the writer has finished them.
        StandIn.waitFor(() -> video.length() > 8 && riff(video).getInt(4) == video.length() - 8);
        ByteBuffer avi = riff(video);
        assertEquals("RIFF AVI ", fourcc(avi, 0) + " " + fourcc(avi, 8));
        int[] frames = new int[3]; // avih's count, strh's length, the '00db' chunks
        chunks(avi, 12, avi.limit(), frames);
        assertTrue(frames[2] >= 2);
        // The frame count in the AVI header and the stream length must both match the number of
        // frame chunks actually written.
        assertEquals(frames[2], frames[0]);
        assertEquals(frames[2], frames[1]);
        // the album lists it, and its video picker shows it under today's date
        click(R.id.album_btn);
        MediaActivity album = Robolectric.buildActivity(MediaActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(((ArrayAdapter<String>) album.getListAdapter()).getPosition(video.getName()) >= 0);
        album.findViewById(R.id.btn_edit_video).performClick();
        SelectActivity picker = Robolectric.buildActivity(SelectActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Two rows are expected: the date header at position 0 and the new video at 1.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()), ((TextView)
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(MediaListAdapter.TYPE_ITEM, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void zoomButtons() {
        click(R.id.zoom_up_btn);
        click(R.id.zoom_up_btn);
        // One press down from 2.0 leaves 1.5, so each press moves the scale by 0.5 here.
        assertEquals(2.0f, MediaApi.getScale(), 0.01f);
        click(R.id.zoom_down_btn);
        assertEquals(1.5f, MediaApi.getScale(), 0.01f);
    }

    @Test
    public void windowSwitchAndAngleView() {
        assertTrue(screen.routeMapView.isShown()); // in its corner since the plane's first position
        click(R.id.windows_btn); // the map takes the screen, the video the small window
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.routeMapView.getLayoutParams().width);
        assertTrue(screen.contentView.getLayoutParams().width > 0);
        click(R.id.show_angle_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.angle_view).getVisibility());
        assertEquals(View.GONE, screen.contentView.getVisibility());
        click(R.id.windows_btn); // closes the angle view only
        assertEquals(View.GONE, screen.findViewById(R.id.angle_view).getVisibility());
        assertEquals(View.VISIBLE, screen.contentView.getVisibility());
        click(R.id.windows_btn); // back to the video full screen
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.contentView.getLayoutParams().width);
    }

    @Test
    public void settingsReloadUnitsAndLimitsAreAcknowledged() throws Exception {
        click(R.id.more_btn);
        // The unit is changed while the settings dialog is open; dismissing it is what makes the
        // screen reload its units.
        AppSettings.getInstance().setUnit(5);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("setting")).dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("ft", text(R.id.height_unit_tv));

        // the limits page checks metres: at 20 m (65.6 ft) a 50 m height limit is sent
        click(R.id.more_btn);
        View page = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("setting")).getView();
        page.findViewById(R.id.tab_limit).performClick();
        ShadowLooper.idleMainLooper();
        screen.onDeviceEvent(5000, vs00(0, 200, 0, 0, 800));
        // 20 m read in feet: 20 × 3.28084 ≈ 65.6.
        assertEquals("H 65.6", text(R.id.height_tv));
        // The toast log is cleared so the wait below sees only this confirm's toast.
        ShadowToast.reset();
        ((SeekBar) page.findViewById(R.id.sb_height)).setProgress(40);
        ((SeekBar) page.findViewById(R.id.sb_distance)).setProgress(90); // 100, sent as 200 m
        page.findViewById(R.id.btn_limit_confirm).performClick();
        StandIn.waitFor(() -> screen.getString(R.string.set_successfully).equals(toast()));
        // a second confirm within the sender's 2 s pause reaches the drone too
        ((SeekBar) page.findViewById(R.id.sb_distance)).setProgress(50);
        page.findViewById(R.id.btn_limit_confirm).performClick();
        // A distance limit of 120 proves the second confirm was sent even though it came within
        // the 2 s pause.
        StandIn.waitFor(() -> drone.getDistanceLimit() == 120);
    }

    @Test
    public void disconnectStopsRecordingAndResetsLimits() throws Exception {
        status(0x04, 0x10, 0x02); // low power: short route range, blinking battery
        // Low power cuts the allowed route radius from 300 to 30.
        assertEquals(30, RouteMapView.limitRadius);
        screen.onDataReceived(1382400, 0, frame(false));
        screen.onDeviceEvent(5001, new byte[]{2});
        StandIn.waitFor(() -> screen.recording);
        // Event 2016 with no payload has to restore the radius, stop the battery blinking and end
        // the recording.
        screen.onDeviceEvent(2016, null);
        assertEquals(300, RouteMapView.limitRadius);
        assertNull(screen.planeVoltageIv.getAnimation());
        StandIn.waitFor(() -> !screen.recording);
    }
}
