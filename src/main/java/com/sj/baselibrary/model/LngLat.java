/*
 * An immutable point; the constructor takes longitude first, then latitude, and no setters exist.
 */
package com.sj.baselibrary.model;

/**
 * A point on the map, degrees.
 */
public class LngLat {

    private double longitude;
    private double latitude;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
