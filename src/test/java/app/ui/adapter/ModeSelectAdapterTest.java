/*
 * Checks the mode picker and the map coverage check under Robolectric on SDK 35. The first test
 * binds a ModeSelectAdapter over every Mode value to a ModeSelectView inside a bare activity,
 * reads the first item's views and taps its icon. The second test calls
 * MapDataChecker.isInAMapCoverage with one point inside the coverage and one point outside it.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.core.model.flight.mode.Mode;
import app.flight.support.MapDataChecker;

import com.sj.baselibrary.view.ModeSelectView;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The mode picker and the map coverage check. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ModeSelectAdapterTest {

    @Test
    public void showsModesMarksSelectedAndReportsTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModeSelectView view = new ModeSelectView(activity);
        ModeSelectAdapter adapter = new ModeSelectAdapter(Mode.values());
        List<Mode> picked = new ArrayList<>();
        adapter.setListener(picked::add);
        view.setAdapter(adapter);
        activity.setContentView(view);
        // Runs the posted layout work so that the view has created its child items before they are
        // counted.
        ShadowLooper.idleMainLooper();

        assertEquals(Mode.values().length, view.getChildCount());
        View item = view.getChildAt(0);
        ImageView icon = item.findViewById(R.id.mode_icon);
        TextView name = item.findViewById(R.id.mode_name);
        assertEquals("Original", name.getText().toString());
        // getCreatedFromResId tells which drawable resource a view's image was loaded from. The
        // first item's background is its mode icon and its foreground is the selected mark, so the
        // first mode starts out selected.
        assertEquals(R.drawable.ic_mode_source, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_mode_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // The listener receives the tapped item's Mode, so one tap on the first item yields
        // exactly [Mode.SOURCE].
        assertEquals(List.of(Mode.SOURCE), picked);
    }

    @Test
    public void mapCoverageInsideAndOutside() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(MapDataChecker.isInAMapCoverage(activity, 39.9042, 116.4074)); // Beijing
        assertFalse(MapDataChecker.isInAMapCoverage(activity, 48.8566, 2.3522)); // Paris
    }
}
