/*
 * Plain holder for one telemetry frame. VisonDataUtils.convert00 fills all ten fields already
 * scaled: voltages are raw/100, latitude and longitude raw/10,000,000, and distances and speeds
 * raw/10. GPS count and heading stay raw.
 */
package com.valdelix.macrochip.mode;

public class VS00Bean {
    public float droneVoltage;
    public float remoteControlVoltage;
    public double latitude;
    public double longitude;
    public int gpsNumber;
    public int headAngle;
    /**
     * Among the distance and speed fields, only this one is decoded as signed, so it alone can be
     * negative.
     */
    public float levelDistance;
    public float verticalDistance;
    public float levelSpeed;
    public float verticalSpeed;

    @Override
    public String toString() {
        return "VS00Bean{" +
                "droneVoltage=" + droneVoltage +
                ", remoteControlVoltage=" + remoteControlVoltage +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", gpsNumber=" + gpsNumber +
                ", headAngle=" + headAngle +
                ", levelDistance=" + levelDistance +
                ", verticalDistance=" + verticalDistance +
                ", levelSpeed=" + levelSpeed +
                ", verticalSpeed=" + verticalSpeed +
                '}';
    }
}
