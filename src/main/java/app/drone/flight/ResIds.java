package app.drone.flight;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * View ids of the flight-limit and zone-filter pages, as aliases of R.
 */
public class ResIds {
    public static final int switch_novice = R.id.switch_novice;
    public static final int tv_limit_desc = R.id.tv_limit_desc;
    public static final int sb_distance = R.id.sb_distance;
    public static final int tv_distance = R.id.tv_distance;
    public static final int sb_height = R.id.sb_height;
    public static final int tv_height = R.id.tv_height;
    public static final int tv_height_tip = R.id.tv_height_tip;
    public static final int sb_speed = R.id.sb_speed;
    public static final int tv_speed = R.id.tv_speed;
    public static final int tv_speed_title = R.id.tv_speed_title;
    public static final int btn_limit_confirm = R.id.btn_limit_confirm;
    public static final int tv_limit_warning = R.id.tv_limit_warning;

    public static final int switch_aerodrome = R.id.switch_aerodrome;
    public static final int switch_gliderport = R.id.switch_gliderport;
    public static final int switch_heliport = R.id.switch_heliport;
    public static final int switch_seaplane = R.id.switch_seaplane;
    public static final int switch_airport_traffic_zone = R.id.switch_airport_traffic_zone;
    public static final int switch_control_area = R.id.switch_control_area;
    public static final int switch_control_zone = R.id.switch_control_zone;
    public static final int switch_dangerous = R.id.switch_dangerous;
    public static final int switch_navigation_warning = R.id.switch_navigation_warning;
    public static final int switch_no_drone_allowed = R.id.switch_no_drone_allowed;
    public static final int switch_prohibited_area = R.id.switch_prohibited_area;
    public static final int switch_restricted_area = R.id.switch_restricted_area;
    public static final int switch_military = R.id.switch_military;
    public static final int switch_power_plant = R.id.switch_power_plant;
    public static final int switch_power_line = R.id.switch_power_line;
    public static final int switch_generator = R.id.switch_generator;
    public static final int switch_hospital = R.id.switch_hospital;
    public static final int switch_prison = R.id.switch_prison;
    public static final int btn_zone_confirm = R.id.btn_zone_confirm;
    public static final int modeIcon = R.id.mode_icon;
    public static final int modeName = R.id.mode_name;
}
