package com.sj.baselibrary.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.sj.baselibrary.model.LngLat;
import com.valdelix.macrochip.sj.hs.fly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteMapViewTest {

    @Test
    public void tapsAddWaypointsOnlyWhileDrawingAndWithinTheRadius() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteMapView map = new RouteMapView(activity);
        map.init(activity);
        View send = map.findViewById(R.id.send_point_btn);
        // outside China the map's coordinates are GPS ones; 0.001 degree of latitude is 111 m
        map.setHomePoint(new LngLat(2, 1));
        map.onMapClick(new LatLng(1.001, 2));
        assertEquals(0, map.getLngLatList().size());
        assertEquals(View.GONE, send.getVisibility());

        map.setFullScreen(true);
        map.setFlyLineMode(true);
        assertEquals(View.VISIBLE, send.getVisibility());
        map.onMapClick(new LatLng(1.001, 2));
        RouteMapView.limitRadius = 30;
        map.onMapClick(new LatLng(1.0, 2.001));
        RouteMapView.limitRadius = 300;
        map.onMapClick(new LatLng(1.002, 2));
        assertEquals(2, map.getLngLatList().size());
        assertEquals(1.002, map.getLngLatList().get(1).getLatitude(), 1e-9);

        // while the drone flies the route, and after the window shrinks, taps are ignored
        map.setPointFlying(true);
        assertEquals(View.GONE, send.getVisibility());
        map.onMapClick(new LatLng(1.0005, 2));
        map.setPointFlying(false);
        map.setFullScreen(false);
        map.onMapClick(new LatLng(1.0005, 2));
        assertEquals(2, map.getLngLatList().size());
        map.clearRoute();
        assertEquals(0, map.getLngLatList().size());
        // the plane's first position shows a map left INVISIBLE, not one the screen set GONE
        map.setVisibility(View.GONE);
        map.updatePlaneLocation(2, 1, 0);
        assertEquals(View.GONE, map.getVisibility());
        map.onDestroy();
    }
}
