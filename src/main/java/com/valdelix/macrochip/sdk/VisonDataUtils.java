/*
 * Decodes two raw payloads into beans. convert00 reads fixed offsets 0 to 22 of a telemetry
 * payload and scales each field. convert02 reads bit flags from the first three bytes of a status
 * payload. Both are stateless and index the array directly, so shorter input throws
 * ArrayIndexOutOfBoundsException.
 */
package com.valdelix.macrochip.sdk;

import com.valdelix.baselibrary.utils.ByteUtils;
import com.valdelix.macrochip.mode.VS00Bean;
import com.valdelix.macrochip.mode.VS02Bean;

public class VisonDataUtils {
    public static VS00Bean convert00(byte[] data) {
        VS00Bean v00 = new VS00Bean();
        // Two bytes combined by ByteUtils.toUnsignedInt, then divided by 100: a raw 1234 gives
        // 12.34.
        v00.droneVoltage = (float) ByteUtils.toUnsignedInt(new byte[]{data[0], data[1]}) / 100;
        v00.remoteControlVoltage = (float) ByteUtils.toUnsignedInt(new byte[]{data[2], data[3]}) / 100;
        // 4 字节大端整数
        v00.longitude = (data[7] & 0xff | (data[6] & 0xff) << 8 | (data[5] & 0xff) << 16 | (data[4] & 0xff) << 24) / (double) 10000000;
        // Same layout as longitude, bytes 8 to 11, and signed because the top byte shifted by 24
        // lands on the int's sign bit. Bytes 07 5B CD 15 give 123456789, which becomes 12.3456789.
        v00.latitude = (data[11] & 0xff | (data[10] & 0xff) << 8 | (data[9] & 0xff) << 16 | (data[8] & 0xff) << 24) / (double) 10000000;
        v00.gpsNumber = ByteUtils.byteToInt(data[12]);
        v00.headAngle = ByteUtils.toUnsignedInt(new byte[]{data[13], data[14]});
        // Read signed and then divided by 10: a raw 253 gives 25.3.
        v00.levelDistance = (float) ByteUtils.toSignedInt(new byte[]{data[15], data[16]}) / 10;
        v00.verticalDistance = (float) ByteUtils.toUnsignedInt(new byte[]{data[17], data[18]}) / 10;
        v00.levelSpeed = (float) ByteUtils.toUnsignedInt(new byte[]{data[19], data[20]}) / 10;
        v00.verticalSpeed = (float) ByteUtils.toUnsignedInt(new byte[]{data[21], data[22]}) / 10;
        return v00;
    }

    public static VS02Bean convert02(byte[] bytes) {
        VS02Bean vs02Bean = new VS02Bean();
        // >> binds tighter than &, so each test is (byte >> n) & 1; sign extension of the byte
        // only reaches bits the mask discards.
        vs02Bean.unlock = ((bytes[0] & 0x01) == 1);
        vs02Bean.flying = ((bytes[0] >> 1 & 0x01) == 1);
        vs02Bean.gpsReceived = ((bytes[0] >> 2 & 0x01) == 1);
        vs02Bean.following = ((bytes[0] >> 3 & 0x01) == 1);
        vs02Bean.surrounding = ((bytes[0] >> 4 & 0x01) == 1);
        vs02Bean.pointing = ((bytes[0] >> 5 & 0x01) == 1);
        vs02Bean.backing = ((bytes[0] >> 6 & 0x01) == 1);
        vs02Bean.landing = ((bytes[0] >> 7 & 0x01) == 1);
        vs02Bean.levelCorrect = ((bytes[1] & 0x01) == 1);
        vs02Bean.magneticCorrectX = ((bytes[1] >> 1 & 0x01) == 1);
        vs02Bean.magneticCorrectY = ((bytes[1] >> 2 & 0x01) == 1);
        // Only bit 4 is read, so mode becomes 0 or 1 and replaces the bean's default on every
        // decode.
        vs02Bean.mode = (bytes[1] >> 4 & 0x01);
        vs02Bean.lowPower = ((bytes[2] >> 1 & 0x01) == 1);
        return vs02Bean;
    }


}
