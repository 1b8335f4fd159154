package app.drone.flight;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Drawables of the library code (ModeSelectAdapter, ModeHelper).
 */
public class ResDrawables {
    public static final int selectedIcon = R.drawable.ic_mode_selected;
    public static final int modeSource = R.drawable.ic_mode_source;
}
