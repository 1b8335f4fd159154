/*
 * A FrameLayout hosting an AMap MapView that init(Activity) creates. Most methods use fields set
 * there, so init must run first; only isMapReady and refresh tolerate its absence. Plane, home and
 * waypoint positions are stored in GPS coordinates and converted by toMap each time they are
 * drawn, while map taps are converted back with toGps before the range check and storage. Three
 * flags, fullScreen, flyLineMode and pointFlying, decide whether taps add waypoints and whether
 * the send button shows. refresh rebuilds both polylines from the stored state after each change,
 * and the host forwards onResume, onPause and onDestroy to the map.
 */
package com.sj.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.sj.baselibrary.model.LngLat;
import com.valdelix.baselibrary.utils.LocationHelper;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The flight screen's map: the plane, its home point and the phone, and the waypoint route the
 * user taps in while the map is full screen in fly-line mode. Positions come and go in GPS
 * coordinates; the map shows them in its own.
 */
public class RouteMapView extends FrameLayout implements AMap.OnMapClickListener, LocationListener {
    /** How far from home a waypoint may be, in metres. */
    public static int limitRadius = 300;

    private MapView mapView;
    private AMap aMap;
    private View sendPointBtn;
    private LocationHelper locator;
    private CoordinateConverter converter;
    private Marker planeMarker;
    private Marker homeMarker;
    private Marker phoneMarker;
    private Polyline routeLine;
    private Polyline homeLine;
    /**
     * Waypoints in GPS coordinates, in tap order. pointMarkers holds each point's marker at the
     * same index.
     */
    private final List<LngLat> points = new ArrayList<>();
    private final List<Marker> pointMarkers = new ArrayList<>();
    /**
     * Kept in GPS and converted on every draw. Null until the first plane fix or home point.
     */
    private LatLng planePosition;
    private LatLng homePosition;
    private boolean fullScreen;
    private boolean flyLineMode;
    private boolean pointFlying;
    private boolean showToFlyLine;

    public RouteMapView(Context context) {
        super(context);
    }

    public void init(Activity activity) {
        mapView = new MapView(activity);
        // The map is added first, so the layout inflated next sits on top of it.
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.view_route_map, this, true);
        sendPointBtn = findViewById(R.id.send_point_btn);
        converter = new CoordinateConverter(activity);
        // MapView needs onCreate before getMap is used. The null means there is no saved state.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapClickListener(this);
        locator = new LocationHelper(activity);
        // Phone fixes arrive in onLocationChanged until onDestroy removes the listener.
        locator.requestUpdates(this);
        // Starts in the small window, with gestures and route drawing off.
        setFullScreen(false);
    }

    public boolean isMapReady() {
        return aMap != null;
    }

    public void setOnSendPointClickListener(View.OnClickListener listener) {
        sendPointBtn.setOnClickListener(listener);
    }

    /**
     * Full screen the map takes gestures; in the small window it follows the plane and ends
     * fly-line mode.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!fullScreen) {
            // Leaving full screen also ends route drawing, so the send button hides.
            flyLineMode = false;
        }
        aMap.getUiSettings().setAllGesturesEnabled(fullScreen);
        updateSendButton();
    }

    public void setFlyLineMode(boolean flyLineMode) {
        this.flyLineMode = flyLineMode;
        updateSendButton();
    }

    public void setPointFlying(boolean pointFlying) {
        this.pointFlying = pointFlying;
        updateSendButton();
    }

    public boolean isRouteRunning() {
        return pointFlying;
    }

    public void stopRoute() {
        setPointFlying(false);
    }

    public void setShowToFlyLine(boolean show) {
        showToFlyLine = show;
        refresh();
    }

    public List<LngLat> getLngLatList() {
        // Returns a copy, so callers cannot change the stored route.
        return new ArrayList<>(points);
    }

    public void clearRoute() {
        points.clear();
        // The markers are removed from the map. The empty list then clears the route line in
        // refresh.
        for (Marker marker : pointMarkers) {
            marker.remove();
        }
        pointMarkers.clear();
        refresh();
    }

    public boolean hasHomePoint() {
        return homePosition != null;
    }

    public void setHomePoint(LngLat home) {
        homePosition = new LatLng(home.getLatitude(), home.getLongitude());
        if (homeMarker == null) {
            // Created on the first home point and only moved afterwards.
            homeMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_home)));
        }
        homeMarker.setPosition(toMap(homePosition));
        refresh();
    }

    public void updatePlaneLocation(double longitude, double latitude, float heading) {
        planePosition = new LatLng(latitude, longitude);
        if (planeMarker == null) {
            planeMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_plane)));
            // The first fix centres the camera at zoom 17. Later fixes only pan, so the user's
            // zoom is kept.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(toMap(planePosition), 17));
            // the screen opens with the map INVISIBLE: it shows once there is a plane; GONE stays
            if (getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
            }
        }
        planeMarker.setPosition(toMap(planePosition));
        // The map turns markers anticlockwise; headings go clockwise.
        planeMarker.setRotateAngle(360 - heading);
        // The camera follows the plane only in the small window, so panning in full screen is not
        // overridden.
        if (!fullScreen) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(toMap(planePosition)));
        }
        refresh();
    }

    public void setOrientation(int degrees) {
        if (phoneMarker != null) {
            phoneMarker.setRotateAngle(360 - degrees);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix arrives in GPS and is converted to map coordinates for the marker.
        LatLng phone = toMap(new LatLng(location.getLatitude(), location.getLongitude()));
        if (phoneMarker == null) {
            phoneMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_phone)));
        }
        phoneMarker.setPosition(phone);
    }

    /**
     * A tap adds a waypoint while the route is being drawn, if it lies within limitRadius of the
     * home point (of the plane while there is none).
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are ignored outside route drawing and while a route is being flown.
        if (!flyLineMode || pointFlying) {
            return;
        }
        // Range is measured from home, or from the plane until a home point exists.
        LatLng centre = homePosition != null ? homePosition : planePosition;
        if (centre == null) {
            Toast.makeText(getContext(), R.string.route_no_home, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tap is in map coordinates. Converting it back keeps the distance check and the
        // stored point in GPS, like the centre.
        LatLng point = toGps(latLng);
        // The distance is in metres, so with a limit of 300 a point 320 m away is rejected.
        if (AMapUtils.calculateLineDistance(centre, point) > limitRadius) {
            Toast.makeText(getContext(), getContext().getString(R.string.route_out_of_range, limitRadius), Toast.LENGTH_SHORT).show();
            return;
        }
        points.add(new LngLat(point.longitude, point.latitude));
        // The marker goes at the tapped map position, so it needs no conversion. Its title is the
        // point's 1-based number.
        pointMarkers.add(aMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(points.size()))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        refresh();
    }

    /**
     * Draws the route and, when asked for, the line from the plane to its home point.
     */
    public void refresh() {
        if (aMap == null) {
            return;
        }
        // The route is rebuilt in full from points on each refresh.
        List<LatLng> route = new ArrayList<>();
        for (LngLat point : points) {
            route.add(toMap(new LatLng(point.getLatitude(), point.getLongitude())));
        }
        if (routeLine == null) {
            // Each line is created once; later refreshes only replace its points.
            routeLine = aMap.addPolyline(new PolylineOptions().width(6).color(Color.BLUE));
        }
        routeLine.setPoints(route);
        // The home line needs the flag plus both ends known.
        boolean homeLineShown = showToFlyLine && planePosition != null && homePosition != null;
        if (homeLine == null) {
            homeLine = aMap.addPolyline(new PolylineOptions().width(4).color(Color.YELLOW));
        }
        // Hidden rather than removed, so the same polyline is reused.
        homeLine.setVisible(homeLineShown);
        if (homeLineShown) {
            homeLine.setPoints(Arrays.asList(toMap(planePosition), toMap(homePosition)));
        }
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onHide() {
        // Hiding the map pauses it, the same as onPause.
        mapView.onPause();
    }

    public void onDestroy() {
        // Location updates are stopped before the map is destroyed.
        locator.removeUpdates(this);
        mapView.onDestroy();
    }

    private void updateSendButton() {
        // The send button shows only in full screen, while drawing, and when no route is running.
        sendPointBtn.setVisibility(fullScreen && flyLineMode && !pointFlying ? VISIBLE : GONE);
    }

    private LatLng toMap(LatLng gps) {
        // Converts GPS to the map's coordinate system. Each call resets the converter's source
        // type and point.
        return converter.from(CoordinateConverter.CoordType.GPS).coord(gps).convert();
    }

    /** The map's shift is small and smooth, so one step back from it is close enough. */
    private LatLng toGps(LatLng map) {
        LatLng shifted = toMap(map);
        // Computes map − (toMap(map) − map). For example, if map latitude 30.0030 converts to
        // 30.0060, the shift is 0.0030 and the result is 30.0000.
        return new LatLng(2 * map.latitude - shifted.latitude, 2 * map.longitude - shifted.longitude);
    }
}
