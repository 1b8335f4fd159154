/*
 * Checks FunctionPopupWindow on a bare activity: a button click reports that button's view id to
 * the listener and dismisses the popup, and setTrackOn disables the follow and fly-line buttons
 * while music stays enabled. A plain View is set as the content so showDropDown has an attached
 * anchor, and the PopupWindow actually shown is fetched from the application shadow so its showing
 * state can be checked.
 */
package com.valdelix.hsfly.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.valdelix.macrochip.sj.hs.fly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FunctionPopupWindowTest {

    @Test
    public void clickForwardsItsIdAndCloses_modesDisableTheOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        FunctionPopupWindow popup = new FunctionPopupWindow(activity);
        List<Integer> clicked = new ArrayList<>();
        popup.setFunctionListener(clicked::add);
        popup.showDropDown(anchor);
        PopupWindow shown = shadowOf(activity.getApplication()).getLatestPopupWindow();

        popup.surroundBtn.performClick();
        // The callback and the dismissal are checked only after the main looper has been drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(R.id.surround_btn), clicked);
        assertFalse(shown.isShowing());

        popup.setTrackOn(true);
        assertFalse(popup.followBtn.isEnabled());
        assertFalse(popup.flyLineBtn.isEnabled());
        assertTrue(popup.musicBtn.isEnabled());
        // Turning tracking off enables follow again; only followBtn is rechecked here.
        popup.setTrackOn(false);
        assertTrue(popup.followBtn.isEnabled());
    }
}
