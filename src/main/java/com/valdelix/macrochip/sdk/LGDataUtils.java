package com.valdelix.macrochip.sdk;

import com.valdelix.macrochip.mode.LGControlHyBean;
import com.valdelix.macrochip.mode.LGCycleBean;
import com.valdelix.macrochip.mode.LGFlyLineBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.LGPlaneHyBean;
import com.valdelix.macrochip.mode.SJHyGetSettingBean;
import com.valdelix.macrochip.mode.SJHyInfo9BBean;
import com.valdelix.macrochip.mode.SJHyInfo9CBean;
import com.valdelix.macrochip.mode.SJHySettingBean;

/**
 * HackFly payloads (the bytes between a frame's length byte and its checksum), little-endian like the
 * other 0x68 frames.
 */
public class LGDataUtils {

    /**
     * 13 bytes: rocker1..4, leftRightTrim, upDownTrim, flags (bit 0 goHome, 1 stop, 2 autoTakeoff,
     * 3 autoLand, 4 followMe, 5 circleFly, 6 publicFly, 7 gpsMode), flags (bit 0 video, 1 visionFollow),
     * ctrlPanel, display, 3 spare.
     */
    public static byte[] convertHyControl(LGControlHyBean bean) {
        byte[] data = new byte[13];
        data[0] = (byte) bean.rocker1;
        data[1] = (byte) bean.rocker2;
        data[2] = (byte) bean.rocker3;
        data[3] = (byte) bean.rocker4;
        data[4] = (byte) bean.leftRightTrim;
        data[5] = (byte) bean.upDownTrim;
        data[6] = (byte) (bit(bean.goHome, 0) | bit(bean.stop, 1) | bit(bean.autoTakeoff, 2) | bit(bean.autoLand, 3)
                | bit(bean.followMe, 4) | bit(bean.circleFly, 5) | bit(bean.publicFly, 6) | bit(bean.gpsMode, 7));
        data[7] = (byte) (bit(bean.video, 0) | bit(bean.visionFollow, 1));
        data[8] = (byte) bean.ctrlPanel;
        data[9] = (byte) bean.display;
        return data;
    }

    /** 6 bytes: Limhigh, Limdistance, Gohomehigh as 16-bit values. */
    public static byte[] convertSJHySetInfo(SJHySettingBean bean) {
        byte[] data = new byte[6];
        put16(data, 0, bean.Limhigh);
        put16(data, 2, bean.Limdistance);
        put16(data, 4, bean.Gohomehigh);
        return data;
    }

    /** 12 bytes: centre lon, lat (32-bit), speed, number of rounds, altitude and radius in metres. */
    public static byte[] convertCycle(LGCycleBean bean) {
        byte[] data = new byte[12];
        put32(data, 0, (int) bean.CircleGpsLon);
        put32(data, 4, (int) bean.CircleGpsLat);
        data[8] = (byte) bean.CircleSpeed;
        data[9] = (byte) bean.CircleNumber;
        data[10] = (byte) (bean.CircleAltitude / 10);
        data[11] = (byte) (bean.CircleRadius / 10);
        return data;
    }

    /** 12 bytes: lon, lat (32-bit), index, altitude (dm, 16-bit), speed (high nibble) and time (low nibble). */
    public static byte[] convertFlyLine(LGFlyLineBean bean) {
        byte[] data = new byte[12];
        put32(data, 0, (int) bean.PointGpsLon);
        put32(data, 4, (int) bean.PointGpsLat);
        data[8] = (byte) bean.PointNum;
        put16(data, 9, bean.PointAltitude);
        data[11] = (byte) ((bean.PointSpeed & 0x0F) << 4 | (bean.PointTime & 0x0F));
        return data;
    }

    /**
     * 8B, 14 bytes: yaw, roll, pitch (signed 16-bit), FlyMode, LowBat, RcFastMode, GpsNum, Armed, PTZadj,
     * flags (bit 0 MagXYCalib, 1 MagZCalib, 2 InsCalib, 3 GpsFine, 4 modeGps, 5 MagInitOk, 6 BaroInitOk,
     * 7 Takeoff), flags (bit 0 AutoLand, 1 LandFinish, 2 CurrOver, 3 Photo, 4 VideoOn).
     */
    public static LGPlaneHyBean convertGetPlaneHyInfo(byte[] data) {
        LGPlaneHyBean bean = new LGPlaneHyBean();
        bean.AttitudeYaw = (short) get16(data, 0);
        bean.AttitudeRoll = (short) get16(data, 2);
        bean.AttitudePitch = (short) get16(data, 4);
        bean.FlyMode = data[6] & 0xFF;
        bean.LowBat = data[7] & 0xFF;
        bean.RcFastMode = data[8] & 0xFF;
        bean.GpsNum = data[9] & 0xFF;
        bean.Armed = data[10] & 0xFF;
        bean.PTZadj = data[11] & 0xFF;
        int f = data[12];
        bean.MagXYCalib = f & 1;
        bean.MagZCalib = f >> 1 & 1;
        bean.InsCalib = f >> 2 & 1;
        bean.GpsFine = f >> 3 & 1;
        bean.modeGps = f >> 4 & 1;
        bean.MagInitOk = f >> 5 & 1;
        bean.BaroInitOk = f >> 6 & 1;
        bean.Takeoff = f >> 7 & 1;
        f = data[13];
        bean.AutoLand = f & 1;
        bean.LandFinish = f >> 1 & 1;
        bean.CurrOver = f >> 2 & 1;
        bean.Photo = f >> 3 & 1;
        bean.VideoOn = f >> 4 & 1;
        return bean;
    }

    /** 8C, 14 bytes: lon, lat (32-bit), Altitude (16-bit), Speed, Velocity (signed 16-bit). */
    public static LGPlaneGpsBean convertGetPlaneGpsInfo(byte[] data) {
        LGPlaneGpsBean bean = new LGPlaneGpsBean();
        bean.AirplaneLon = get32(data, 0);
        bean.AirplaneLat = get32(data, 4);
        bean.Altitude = get16(data, 8);
        bean.Speed = (short) get16(data, 10);
        bean.Velocity = (short) get16(data, 12);
        return bean;
    }

    /**
     * 9C, 13 bytes: Distance (16-bit), BatPer, RmoteVol, IndoorMode, MagInterference, HeighLimt,
     * DistanceLimit (16-bit flags: 1 while the height or distance is at or past its limit, else 0),
     * MagErr, MagNeedCal, ZoomInOut.
     */
    public static SJHyInfo9CBean convertSjGetHyInfo9C(byte[] data) {
        SJHyInfo9CBean bean = new SJHyInfo9CBean();
        bean.Distance = get16(data, 0);
        bean.BatPer = data[2] & 0xFF;
        bean.RmoteVol = data[3] & 0xFF;
        bean.IndoorMode = data[4] & 0xFF;
        bean.MagInterference = data[5] & 0xFF;
        bean.HeighLimt = get16(data, 6);
        bean.DistanceLimit = get16(data, 8);
        bean.MagErr = data[10] & 0xFF;
        bean.MagNeedCal = data[11] & 0xFF;
        bean.ZoomInOut = data[12] & 0xFF;
        return bean;
    }

    /** 9B, 4 bytes: throttle, yaw, pitch, roll. */
    public static SJHyInfo9BBean convertSjGetHyInfo9B(byte[] data) {
        return new SJHyInfo9BBean(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF);
    }

    /**
     * 9E, 22 bytes: name and version (8 bytes of text each, zero-padded), Maxhigh, Maxdistance, Gohomehigh (16-bit).
     */
    public static SJHyGetSettingBean convertSjGetSetting(byte[] data) {
        SJHyGetSettingBean bean = new SJHyGetSettingBean();
        bean.UavName = text(data, 0);
        bean.UavVersion = text(data, 8);
        bean.Maxhigh = get16(data, 16);
        bean.Maxdistance = get16(data, 18);
        bean.Gohomehigh = get16(data, 20);
        return bean;
    }

    private static byte[] text(byte[] data, int at) {
        int end = at;
        while (end < at + 8 && data[end] != 0) end++;
        return java.util.Arrays.copyOfRange(data, at, end);
    }

    private static int bit(int flag, int pos) {
        return (flag & 1) << pos;
    }

    private static void put16(byte[] data, int at, int value) {
        data[at] = (byte) value;
        data[at + 1] = (byte) (value >> 8);
    }

    private static void put32(byte[] data, int at, int value) {
        put16(data, at, value);
        put16(data, at + 2, value >> 16);
    }

    private static int get16(byte[] data, int at) {
        return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
    }

    private static int get32(byte[] data, int at) {
        return get16(data, at) | get16(data, at + 2) << 16;
    }
}
