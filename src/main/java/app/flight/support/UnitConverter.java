/*
 * Static helpers for little-endian byte decoding, zero checks, one-decimal text formatting and
 * converting speed and length units.
 */
package app.flight.support;

import java.util.Locale;

public class UnitConverter {
    public static float feetPerMeter = 3.281f;

    /**
     * Reads bytes little-endian: {0x01, 0x02} gives 0x0201, which is 513. With more than four
     * bytes, only bytes 0 to 3 remain after the shifts, and a set high bit in byte 3 makes the
     * result negative.
     */
    public static int bytesToInt(byte[] bytes) {
        int num = 0;
        for (int ix = bytes.length - 1; ix >= 0; --ix) {
            num <<= 8;
            num |= (bytes[ix] & 0xff);
        }
        return num;
    }

    public static byte[] emptyBytes(int count) {
        return new byte[count];
    }

    /**
     * 判断是否全是0
     */
    public static boolean isAllZero(byte[] arr) {
        for (byte b : arr)
            if (b != 0) {
                return false;
            }
        return true;
    }

    public static String formatOneDecimal(float length) {
        // Rounds to one decimal: 12.34 becomes 123.4, rounds to 123 and gives "12.3"; whole
        // numbers print as "12.0".
        float format=Math.round(length * 10) / (float) 10;
        return String.valueOf(format);
    }
    /**
     * 保留一位小数点并按pattern格式化返回
     */
    public static String formatWithOneDecimal(String pattern,float length){
        // The value is passed in as a String, so the pattern must use %s for it.
        return String.format(Locale.getDefault(),pattern,formatOneDecimal(length));
    }

    /***
     * 转换为km/h
     *
     * @param m_s 速度m/s
     ****/
    public static float convertToKmPerHour(float m_s) {
        // Dividing by 1000 and multiplying by 3600 is a factor of 3.6: 10 m/s gives 36 km/h.
        return (m_s / 1000) * 60 * 60;
    }

    public static float toFeet(float length) {
        return length * feetPerMeter;
    }
}
