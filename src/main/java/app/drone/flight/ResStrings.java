package app.drone.flight;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * String ids of the flight-limit page, as aliases of R.
 */
public class ResStrings {
    public static final int novice_off_tip = R.string.novice_off_tip;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int not_connected = R.string.not_connected;
    public static final int limit_too_small = R.string.limit_too_small;
    public static final int saving_limits = R.string.saving_limits;
    public static final int limit_desc_hack_fly = R.string.limit_desc_hack_fly;
    public static final int speed_title_hack_fly = R.string.speed_title_hack_fly;
    public static final int limit_desc = R.string.limit_desc;
    public static final int speed_title = R.string.speed_title;
    public static final int height_tip = R.string.height_tip;
    public static final int mode_source = R.string.mode_source;
}
