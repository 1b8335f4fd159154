package app.flight.main.support;

import app.base.core.model.flight.mode.Mode;
import app.drone.flight.ResDrawables;
import app.drone.flight.ResStrings;

/**
 * Icon and name of each mode.
 */
public class ModeHelper {

    public static int getIconRes(Mode mode) {
        switch (mode) {
            case SOURCE:
            default:
                return ResDrawables.modeSource;
        }
    }

    public static int getName(Mode mode) {
        switch (mode) {
            case SOURCE:
            default:
                return ResStrings.mode_source;
        }
    }
}
