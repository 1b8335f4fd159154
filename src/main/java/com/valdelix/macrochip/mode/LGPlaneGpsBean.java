package com.valdelix.macrochip.mode;

/**
 * HackFly telemetry 8C: position in degrees x 1e7, Altitude in decimetres + 1000,
 * Speed and Velocity (vertical) in 0.1 m/s.
 */
public class LGPlaneGpsBean {
    public int AirplaneLon;
    public int AirplaneLat;
    public int Altitude;
    public int Speed;
    public int Velocity;

    @Override
    public String toString() {
        return "LGPlaneGpsBean{" +
                "AirplaneLon=" + AirplaneLon +
                ", AirplaneLat=" + AirplaneLat +
                ", Altitude=" + Altitude +
                ", Speed=" + Speed +
                ", Velocity=" + Velocity +
                '}';
    }
}
