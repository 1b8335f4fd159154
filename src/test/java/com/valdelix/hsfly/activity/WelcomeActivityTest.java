/*
 * Exercises WelcomeActivity under Robolectric: the version label and its firmware refresh, the
 * control button's choice of screen by protocol, the toast on refused permissions, navigation from
 * the album, learn and long-press controls, and the support and warranty dialogs. Each test builds
 * the screen through welcome and then drains the main looper so posted work has run before it
 * asserts. PlayInfo.firmwareVer, the DroneApplication fields and the AppSettings singleton are
 * static and shared between tests, so reset puts the firmware and dialog count back after each
 * one. The screen a click opened is read with HelpScreensTest.opened.
 */
package com.valdelix.hsfly.activity;

import static com.valdelix.hsfly.activity.HelpScreensTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.flight.support.AppSettings;
import app.follow.DroneApplication;

import com.photoalbum.activity.MediaActivity;
import com.sj.baselibrary.model.ProtocolEnum;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The five runtime permissions that welcome(true) grants up front and that the refusal test
     * echoes back as all denied; the denial array there must have one entry per permission.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Grants are applied to the application before setup so the activity's own check already sees
     * them; with granted false nothing is granted and the activity has to ask, which the refusal
     * test relies on. One looper drain runs whatever was posted during creation.
     */
    static WelcomeActivity welcome(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Runs after every test because these values are static and would leak into the next test; for
     * example the count of 3 left by the support test would stop its prompt from appearing
     * anywhere else.
     */
    @After
    public void reset() {
        PlayInfo.firmwareVer = null;
        AppSettings.getInstance().setShowDialogCount(0);
        ShadowLooper.idleMainLooper(); // re-enables ButterKnife's (static) debounce
    }

    @Test
    public void versionTextAddsTheFirmwareLineOnceKnown() {
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        TextView version = screen.get().findViewById(R.id.version_tv);
        // Before any firmware is known, the label holds only the app line.
        assertEquals("AppVer:1.3.7", version.getText().toString());
        PlayInfo.firmwareVer = "V2.1";
        // Advancing one second of looper time lets the periodic refresh run and pick up the new
        // firmware, which is added as a second line after a newline.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("AppVer:1.3.7\nFirmwareVer:V2.1", version.getText().toString());
        // under another screen the refresh (and its commands to the drone) waits until it is back
        screen.pause().stop();
        PlayInfo.firmwareVer = "V2.2";
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A full second passed while the screen was stopped, yet the label still shows V2.1, so
        // the refresh did not run.
        assertEquals("AppVer:1.3.7\nFirmwareVer:V2.1", version.getText().toString());
        screen.restart().resume();
        // After restart and resume a plain drain, with no clock advance, is enough for V2.2 to
        // appear, so the refresh runs right away on return.
        ShadowLooper.idleMainLooper();
        assertEquals("AppVer:1.3.7\nFirmwareVer:V2.2", version.getText().toString());
    }

    @Test
    public void controlButtonOpensTheProtocolsScreenAndStoresTheDroneType() {
        // AppSettings is a singleton that outlives the test: HackFly (type 0) goes last and stays stored
        DroneApplication.protocol = ProtocolEnum.VISON;
        DroneApplication.deviceType = 100;
        WelcomeActivity activity = welcome(true);
        activity.findViewById(R.id.control_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ControlVsActivity.class, opened(activity));
        assertEquals(100, AppSettings.getInstance().getDroneType());

        DroneApplication.protocol = ProtocolEnum.HACK_FLY;
        DroneApplication.deviceType = 0;
        // A fresh activity is built so the second click reads the changed static protocol and
        // device type.
        activity = welcome(true);
        activity.findViewById(R.id.control_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ControlHyActivity.class, opened(activity));
        assertEquals(0, AppSettings.getInstance().getDroneType());
    }

    @Test
    public void refusedPermissionsShowTheError() {
        WelcomeActivity activity = welcome(false);
        activity.findViewById(R.id.control_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The request code is taken from the request the activity actually made, so the test does
        // not depend on its value.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error_permissions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumLearnAndLongPressOpenTheirScreens() {
        WelcomeActivity activity = welcome(true);
        activity.findViewById(R.id.album_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MediaActivity.class, opened(activity));
        activity.findViewById(R.id.learn_btn).performClick();
        assertEquals(LearnActivity.class, opened(activity));
        activity.findViewById(R.id.content_layout).performLongClick();
        assertEquals(LogListActivity.class, opened(activity));
    }

    /**
     * Shared by both chat paths: taps the positive button of the latest alert dialog, drains the
     * looper so the click's work runs, and expects a VIEW intent whose data host is the support
     * chat site.
     */
    static void okOpensChat(WelcomeActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("webchat.7moor.com", chat.getData().getHost());
    }

    @Test
    public void supportDialogAndWarrantyPromptOpenTheChat() {
        // A stored count of 2 makes this start show the warranty prompt; accepting it leaves the
        // count at 3, and the next start, the fourth, shows nothing.
        AppSettings.getInstance().setShowDialogCount(2);
        WelcomeActivity activity = welcome(false);
        // Two seconds of looper time let the delayed warranty prompt appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("EXTEND PRODUCT WARRANTY TO 90 DAYS!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        okOpensChat(activity);
        assertEquals(3, AppSettings.getInstance().getShowDialogCount());

        // The show_dialog_btn reaches the same chat through the support dialog whatever the count.
        activity.findViewById(R.id.show_dialog_btn).performClick();
        okOpensChat(activity);

        // Clearing the recorded dialogs lets the final assertNull see only what the new start
        // shows.
        ShadowAlertDialog.reset();
        activity = welcome(false); // a fourth start: no more prompts
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
