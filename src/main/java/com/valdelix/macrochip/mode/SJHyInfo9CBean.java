package com.valdelix.macrochip.mode;

/**
 * HackFly telemetry 9C: distance (m), batteries (%), mode and compass state, height and distance limit
 * reached (1) or not (0), zoom key (0 none, 1 out, 2 in).
 */
public class SJHyInfo9CBean {
    public float Distance;
    public int BatPer;
    public int RmoteVol;
    public int IndoorMode;
    public int MagInterference;
    public int HeighLimt;
    public int DistanceLimit;
    public int MagErr;
    public int MagNeedCal;
    public int ZoomInOut;

    @Override
    public String toString() {
        return "SJHyInfo9CBean{" +
                "Distance=" + Distance +
                ", BatPer=" + BatPer +
                ", RmoteVol=" + RmoteVol +
                ", IndoorMode=" + IndoorMode +
                ", MagInterference=" + MagInterference +
                ", HeighLimt=" + HeighLimt +
                ", DistanceLimit=" + DistanceLimit +
                ", MagErr=" + MagErr +
                ", MagNeedCal=" + MagNeedCal +
                ", ZoomInOut=" + ZoomInOut +
                '}';
    }
}
