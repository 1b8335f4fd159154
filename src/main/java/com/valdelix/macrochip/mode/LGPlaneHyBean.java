/*
 * Plain mutable holder for one decoded telemetry frame: public int fields filled directly by the
 * parsing code, all 0 in a fresh instance, plus a toString that prints every field for logs.
 */
package com.valdelix.macrochip.mode;

/**
 * HackFly telemetry 8B: attitude (centi-degrees), flight mode (0 normal, 1 return home, 2 follow, 3 surround, 4 waypoint), state and calibration flags.
 */
public class LGPlaneHyBean {
    /**
     * 100 units per degree, so a value of -1250 reads as -12.50 degrees.
     */
    public int AttitudeYaw;
    public int AttitudeRoll;
    public int AttitudePitch;
    /**
     * Holds the raw mode code, and a value outside 0 to 4 is stored as is.
     */
    public int FlyMode;
    public int LowBat;
    public int RcFastMode;
    public int GpsNum;
    public int Armed;
    public int PTZadj;
    public int MagXYCalib;
    public int MagZCalib;
    public int InsCalib;
    public int GpsFine;
    public int modeGps;
    public int MagInitOk;
    public int BaroInitOk;
    public int Takeoff;
    public int AutoLand;
    public int LandFinish;
    public int CurrOver;
    public int Photo;
    public int VideoOn;

    /**
     * Names every field in declaration order; a field added to the class shows up in logs only if
     * it is added here too.
     */
    @Override
    public String toString() {
        return "LGPlaneHyBean{" +
                "AttitudeYaw=" + AttitudeYaw +
                ", AttitudeRoll=" + AttitudeRoll +
                ", AttitudePitch=" + AttitudePitch +
                ", FlyMode=" + FlyMode +
                ", LowBat=" + LowBat +
                ", RcFastMode=" + RcFastMode +
                ", GpsNum=" + GpsNum +
                ", Armed=" + Armed +
                ", PTZadj=" + PTZadj +
                ", MagXYCalib=" + MagXYCalib +
                ", MagZCalib=" + MagZCalib +
                ", InsCalib=" + InsCalib +
                ", GpsFine=" + GpsFine +
                ", modeGps=" + modeGps +
                ", MagInitOk=" + MagInitOk +
                ", BaroInitOk=" + BaroInitOk +
                ", Takeoff=" + Takeoff +
                ", AutoLand=" + AutoLand +
                ", LandFinish=" + LandFinish +
                ", CurrOver=" + CurrOver +
                ", Photo=" + Photo +
                ", VideoOn=" + VideoOn +
                '}';
    }
}
