/*
 * Holds controller and drone identity bytes. The two IDs are shown as hex through
 * ByteUtils.bytesToHex. Name and version are decoded as text and become null when
 * UnitConverter.isAllZero reports all zero bytes. toString labels the fields in Chinese and reads
 * them through the getters.
 */
package com.valdelix.macrochip.mode;

import app.flight.support.UnitConverter;

import com.valdelix.baselibrary.utils.ByteUtils;

public class SJHyUUIDBean {
    private byte[] RcUUID;
    private byte[] RcName;
    private byte[] RcVersion;
    private byte[] UavUUID;

    public String getRcName() {
        if (UnitConverter.isAllZero(RcName)) {
            return null;
        }
        return new String(RcName);
    }

    /**
     * No all-zero check here, so a zeroed ID yields whatever bytesToHex returns rather than null.
     */
    public String getRcUUID() {
        return ByteUtils.bytesToHex(RcUUID);
    }

    public String getRcVersion() {
        if(UnitConverter.isAllZero(RcVersion)){
            return null;
        }
        return  new String(RcVersion);
    }

    public String getUavUUID() {
        return ByteUtils.bytesToHex(UavUUID);
    }

    @Override
    public String toString() {
        return "SJHyUUIDBean{" +
                "飞机ID=" + getUavUUID() +
                ", 遥控器型号=" + getRcName() +
                ", 遥控器版本=" + getRcVersion() +
                ", 遥控器ID=" + getRcUUID() +
                '}';
    }
}
