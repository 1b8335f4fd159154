package com.valdelix.macrochip.mode;

/**
 * HackFly surround (function word 03). Centre in degrees x 1e7 (0 = where the drone is),
 * altitude and radius in decimetres, CircleNumber 0 = no end.
 */
public class LGCycleBean {
    public float CircleGpsLon;
    public float CircleGpsLat;
    public int CircleSpeed;
    public short CircleAltitude;
    public short CircleRadius;
    public int CircleNumber;
}
