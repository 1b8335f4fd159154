/*
 * Adds FlightLimitFragment to a live FollowActivity and drives its novice switch and its seek
 * bars. With novice mode stored as on, the height bar starts disabled. Turning the switch off
 * raises a confirmation dialog, and only its positive button enables the bars. The test then moves
 * the bars and reads the speed label and the confirm button.
 */
package app.zone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.flight.support.AppSettings;
import app.follow.FollowActivity;
import com.valdelix.macrochip.sj.hs.fly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlightLimitFragmentTest {
    private ActivityController<FollowActivity> controller;

    @After
    public void close() {
        // FollowActivity starts a control thread that would go on sending to later tests' drones
        controller.pause().stop().destroy();
    }

    @Test
    public void noviceOffAsksFirstAndTheReturnAltitudeStaysUnderTheHeight() {
        controller = Robolectric.buildActivity(FollowActivity.class).setup();
        FollowActivity activity = controller.get();
        // AppSettings is a shared instance, so novice is stored before the fragment reads it at
        // creation.
        AppSettings.getInstance().setNovice(true);
        FlightLimitFragment fragment = new FlightLimitFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        Switch novice = view.findViewById(R.id.switch_novice);
        SeekBar height = view.findViewById(R.id.sb_height);
        SeekBar speed = view.findViewById(R.id.sb_speed);
        assertTrue(novice.isChecked());
        assertFalse(height.isEnabled());

        novice.setChecked(false);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(height.isEnabled());
        // The bars stay locked while the dialog is up. The idle runs whatever the button posts
        // before the bars are checked.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(height.isEnabled() && speed.isEnabled());

        // HackFly: height = progress + 10, return altitude = progress + 30
        height.setProgress(40);
        speed.setProgress(60);
        // The speed bar is asked for 60 but stays at 40, the height bar's progress. Its label then
        // shows 40 + 30 = 70 by the formula above.
        assertEquals(40, speed.getProgress());
        assertEquals("70", ((TextView) view.findViewById(R.id.tv_speed)).getText().toString());

        // any move of a bar offers confirm
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_limit_confirm).getVisibility());
    }
}
