package com.valdelix.macrochip.mode;

/**
 * One HackFly waypoint (function word 04): degrees x 1e7, index from 0, altitude in decimetres.
 */
public class LGFlyLineBean {
    public float PointGpsLon;
    public float PointGpsLat;
    public int PointNum;
    public int PointAltitude;
    public int PointSpeed;
    public int PointTime;
}
