/*
 * Reports whether AMap map data covers a coordinate, creating a CoordinateConverter with the
 * context before the static check.
 */
package app.flight.support;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;

public class MapDataChecker {
    public static boolean isInAMapCoverage(Context context, double latitude, double longitude) {
        new CoordinateConverter(context);
        return CoordinateConverter.isAMapDataAvailable(latitude, longitude);
    }
}
