/*
 * Static helpers that turn bytes into hex text and into unsigned or signed integers.
 */
package com.valdelix.baselibrary.utils;

/**
 * Byte conversions; multi-byte values are big-endian.
 */
public class ByteUtils {

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps negative bytes positive: {0x0A, (byte) 0xFF} gives "0AFF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /** Two bytes, big-endian, unsigned. */
    public static int toUnsignedInt(byte[] bytes) {
        // Reads only the first two bytes.
        return (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
    }

    /** Two bytes, big-endian, signed. */
    public static int toSignedInt(byte[] bytes) {
        // The short cast restores the sign: {0xFF, 0xFE} gives 65534, then -2.
        return (short) toUnsignedInt(bytes);
    }
}
