/*
 * Wraps the system LocationManager to start and stop GPS updates for a given listener.
 */
package com.valdelix.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * GPS updates from the LocationManager, delivered on the main looper.
 */
public class LocationHelper {

    private final LocationManager manager;

    public LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestUpdates(LocationListener listener) {
        try {
            // At most one update a second, with no minimum distance. Without location permission,
            // the SecurityException is logged and no updates come.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            LogUtils.error(e);
        }
    }

    public void removeUpdates(LocationListener listener) {
        // Pass the same listener that was given to requestUpdates.
        manager.removeUpdates(listener);
    }
}
