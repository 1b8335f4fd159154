/*
 * Maps a Mode to its resource ids; both switches fall through to the default, so every mode gets
 * the source icon and name.
 */
package app.flight.main.support;

import app.base.core.model.flight.mode.Mode;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Icon and name of each mode.
 */
public class ModeHelper {

    /**
     * A null mode throws NullPointerException at the switch.
     */
    public static int getIconRes(Mode mode) {
        switch (mode) {
            case SOURCE:
            default:
                return R.drawable.ic_mode_source;
        }
    }

    public static int getName(Mode mode) {
        switch (mode) {
            case SOURCE:
            default:
                return R.string.mode_source;
        }
    }
}
