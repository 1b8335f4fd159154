/*
 * Every 200 ms, sends a 19-byte status packet holding latitude and longitude as 10^7-scaled ints,
 * the accuracy twice, and two bytes that are 0xFF when enabled and 0x00 otherwise. Unlike
 * GpsPositionThread, it sends on every pass whether or not enabled is set, so the receiver always
 * gets the enabled state.
 */
package app.flight.control;

import android.content.Context;

import app.follow.DroneApplication;

public class GpsStatusThread extends LocationThread {

    public GpsStatusThread(Context context) {
        super(context);
    }

    @Override
    public void run() {
        super.run();
        while (running) {
            int longd = (int) (longitude * 10000000);
            int lat = (int) (latitude * 10000000);
            byte[] data = new byte[19];
            data[0] = (byte) 0xFF;
            data[1] = (byte) 0xFD;
            data[2] = (byte) 0x10;
            data[3] = (byte) 0x00;
            // Bytes go most significant first here, the reverse of GpsPositionThread, and latitude
            // comes before longitude. For example, 12.5 degrees becomes 125000000 = 0x07735940 and
            // goes out as 07 73 59 40.
            data[4] = (byte) ((lat & 0xFF000000) >> 24);
            data[5] = (byte) ((lat & 0xFF0000) >> 16);
            data[6] = (byte) ((lat & 0xFF00) >> 8);
            data[7] = (byte) (lat & 0xFF);
            data[8] = (byte) ((longd & 0xFF000000) >> 24);
            data[9] = (byte) ((longd & 0xFF0000) >> 16);
            data[10] = (byte) ((longd & 0xFF00) >> 8);
            data[11] = (byte) (longd & 0xFF);
            // Accuracy is narrowed to short, which drops the fraction, and written high byte first
            // into both bytes 12-13 and bytes 14-15. The default 100 gives 00 64 in each pair.
            data[12] = (byte) (((short) accuracy & 0xFF00) >> 8);
            data[13] = (byte) ((short) accuracy & 0xFF);
            data[14] = (byte) (((short) accuracy & 0xFF00) >> 8);
            data[15] = (byte) ((short) accuracy & 0xFF);
            if (enabled) {
                data[16] = (byte) 0xFF;
                data[17] = (byte) 0xFF;
            } else {
                data[16] = (byte) 0x00;
                data[17] = (byte) 0x00;
            }
            // The checksum XORs bytes 2 through 17.
            data[18] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^ data[9] ^
                    data[10] ^ data[11] ^ data[12] ^ data[13] ^ data[14] ^ data[15] ^ data[16] ^ data[17]);

            DroneApplication.getInstance().sendCommand(data);

            try {
                sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
