/*
 * Flag set for one status frame, which VisonDataUtils.convert02 fills from single bits. Byte 0
 * bits 0 to 7 give unlock through landing in field order. Byte 1 bits 0 to 2 give the three
 * calibration flags and bit 4 the mode, and byte 2 bit 1 gives the low-power alarm. toString
 * prints every field for logging.
 */
package com.valdelix.macrochip.mode;

public class VS02Bean {
    /**
     * A fresh instance has every flag false and mode 1; convert02 overwrites mode with a single
     * bit, so decoded frames carry only 0 or 1.
     */
    public boolean unlock;
    public boolean flying;
    //GPS是否接收到
    public boolean gpsReceived;
    public boolean following;
    public boolean surrounding;
    public boolean pointing;
    public boolean backing;
    //是否处于自动降落状态
    public boolean landing;
    //是否处于等待水平校准
    public boolean levelCorrect;
    //是否处于x轴等待磁罗盘校准
    public boolean magneticCorrectX;
    //是否处于Y正在磁罗盘校准
    public boolean magneticCorrectY;
    //玩法模式
    public int mode = 1;
    //磁罗盘干扰程度
    public int magInterference;
    //低压报警
    public boolean lowPower;
    public int far;

    @Override
    public String toString() {
        return "VS02Bean{" +
                "unlock=" + unlock +
                ", flying=" + flying +
                ", gpsReceived=" + gpsReceived +
                ", following=" + following +
                ", surrounding=" + surrounding +
                ", pointing=" + pointing +
                ", backing=" + backing +
                ", landing=" + landing +
                ", levelCorrect=" + levelCorrect +
                ", magneticCorrectX=" + magneticCorrectX +
                ", magneticCorrectY=" + magneticCorrectY +
                ", mode=" + mode +
                ", magInterference=" + magInterference +
                ", lowPower=" + lowPower +
                ", far=" + far +
                '}';
    }
}
