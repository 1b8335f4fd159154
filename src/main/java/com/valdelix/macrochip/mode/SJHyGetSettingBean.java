/*
 * Holds the drone's settings reply: name and version as raw bytes, plus a height limit, a distance
 * limit and a return-home height as ints. The string getters decode the byte arrays as text and
 * return null when UnitConverter.isAllZero reports the array as all zero. toString prints through
 * those getters, so an all-zero name shows as null.
 */
package com.valdelix.macrochip.mode;

import app.flight.support.UnitConverter;

public class SJHyGetSettingBean {
    /**
     * 名字
     */
    public byte[] UavName;
    /**
     * 飞机的版本号
     */
    public byte[] UavVersion;
    /**
     * 高度限制上限
     */
    public int  Maxhigh;
    /**
     * 距离限制
     */
    public int  Maxdistance;
    /**
     * 自动返航高度
     */
    public int  Gohomehigh;

    public String getUavNameStr() {
        if (UnitConverter.isAllZero(UavName)) {
            return null;
        }
        return new String(UavName);
    }

    public String getUavVersionStr() {
        if (UnitConverter.isAllZero(UavVersion)) {
            return null;
        }
        return new String(UavVersion);
    }

    @Override
    public String toString() {
        return "设置数据{" +
                "UavName=" + getUavNameStr() +
                ", UavVersion=" + getUavVersionStr() +
                ", Maxhigh=" + Maxhigh +
                ", Maxdistance=" + Maxdistance +
                ", Gohomehigh=" + Gohomehigh +
                '}';
    }
}
