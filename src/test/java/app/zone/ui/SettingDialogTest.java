/*
 * Opens the settings dialog from FollowActivity and walks its three pages, checking that each
 * control writes straight to the shared AppSettings. The general page sets the units and the hint
 * switches. The limits tab hides general_page and puts FlightLimitFragment in setting_container.
 * The zone tab shows ZoneFilterFragment, whose confirm button removes the dialog. The dialog is
 * found by its tag "setting" in the activity's fragment manager.
 */
package app.zone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import app.flight.support.AppSettings;
import app.follow.FollowActivity;
import com.sj.baselibrary.view.SettingDialog;
import com.valdelix.macrochip.sj.hs.fly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private ActivityController<FollowActivity> controller;

    @After
    public void close() {
        // FollowActivity starts a control thread that would go on sending to later tests' drones
        controller.pause().stop().destroy();
    }

    @Test
    public void settingButtonOpensThreePagesThatStoreWhatIsChanged() {
        controller = Robolectric.buildActivity(FollowActivity.class).setup();
        FollowActivity activity = controller.get();
        // A bare view given the id btn_setting lets callBackClick take the settings branch without
        // the layout's own button.
        View settingButton = new View(activity);
        settingButton.setId(R.id.btn_setting);
        activity.callBackClick(settingButton);
        ShadowLooper.idleMainLooper();
        SettingDialog dialog = (SettingDialog) activity.getSupportFragmentManager().findFragmentByTag("setting");
        View view = dialog.getView();
        AppSettings settings = AppSettings.getInstance();

        // general page
        view.findViewById(R.id.unit_feet).performClick();
        // The stored unit code is 5 after the feet button and 15 after the km/h button.
        assertEquals(5, settings.getUnit());
        view.findViewById(R.id.unit_kmh).performClick();
        assertEquals(15, settings.getUnit());
        ((Switch) view.findViewById(R.id.text_hint_switch)).setChecked(false);
        ((Switch) view.findViewById(R.id.voice_hint_switch)).setChecked(false);
        ((Switch) view.findViewById(R.id.fly_line_switch)).setChecked(false);
        assertFalse(settings.isShowTextHint() || settings.isOpenAudio() || settings.isShowFlyLine());

        // flight limits page
        view.findViewById(R.id.tab_limit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.findViewById(R.id.general_page).getVisibility());
        assertTrue(dialog.getChildFragmentManager().findFragmentById(R.id.setting_container) instanceof FlightLimitFragment);
        // Novice is expected to be on here. AppSettings carries its state between tests, so this
        // check depends on what is already stored.
        assertTrue(((Switch) view.findViewById(R.id.switch_novice)).isChecked());

        // zone filter page: a switch is saved at once, confirm closes the dialog
        view.findViewById(R.id.tab_zone).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getChildFragmentManager().findFragmentById(R.id.setting_container) instanceof ZoneFilterFragment);
        Switch military = view.findViewById(R.id.switch_military);
        // The switch is flipped from whatever state it starts in, so the check holds for either
        // stored value.
        boolean shown = !military.isChecked();
        military.setChecked(shown);
        assertEquals(shown, settings.getZoneSetting().isShowMilitary());
        view.findViewById(R.id.btn_zone_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Confirm removes the dialog, so no fragment is left under that tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("setting"));
    }
}
