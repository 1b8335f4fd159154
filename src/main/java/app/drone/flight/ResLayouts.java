package app.drone.flight;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Layout ids of the flight-limit and zone-filter pages, as aliases of R.
 */
public class ResLayouts {
    public static final int fragment_flight_limit = R.layout.fragment_flight_limit;
    public static final int fragment_zone_filter = R.layout.fragment_zone_filter;
    public static final int itemMode = R.layout.item_mode;
}
