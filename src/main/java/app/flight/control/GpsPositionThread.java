/*
 * Encodes the latest longitude and latitude from LocationThread into a 12-byte packet every 200
 * ms. The packet is sent only while enabled is true. The loop keeps running while disabled, so
 * sending resumes on the next pass after setEnabled(true).
 */
package app.flight.control;

import android.content.Context;

import app.follow.DroneApplication;

public class GpsPositionThread extends LocationThread {
    
    public GpsPositionThread(Context context) {
        super(context);
    }
    
    @Override
    public void run() {
        while (running) {
            // Degrees are scaled by 10^7, truncated to int and written least significant byte
            // first, longitude before latitude. For example, 12.5 gives 125000000 = 0x07735940,
            // sent as 40 59 73 07.
            int longd = (int) (longitude * 10000000);
            int lat = (int) (latitude * 10000000);
            byte[] data = new byte[12];
            data[0] = (byte) 0x68;
            data[1] = (byte) 0x02;
            data[2] = (byte) 0x08;
            data[3] = (byte) (longd & 0xFF);
            data[4] = (byte) ((longd & 0xFF00) >> 8);
            data[5] = (byte) ((longd & 0xFF0000) >> 16);
            data[6] = (byte) ((longd & 0xFF000000) >> 24);
            data[7] = (byte) (lat & 0xFF);
            data[8] = (byte) ((lat & 0xFF00) >> 8);
            data[9] = (byte) ((lat & 0xFF0000) >> 16);
            data[10] = (byte) ((lat & 0xFF000000) >> 24);
            // The checksum XORs bytes 1 through 10.
            data[11] = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^ data[9] ^ data[10]);
            
            if (enabled) {
                DroneApplication.getInstance().sendCommand(data);
            }
            
            try {
                sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
