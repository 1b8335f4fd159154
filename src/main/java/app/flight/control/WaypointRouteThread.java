/*
 * Sends a route of up to 31 waypoints in a fixed 255-byte packet eight times, 100 ms apart, and
 * then the thread ends. As in ParamCommandThread, the first four sends carry 0xFF at byte 253 and
 * the rest carry 0x00. The list is read again on each pass, so later packets can show changes made
 * to it in the meantime.
 */
package app.flight.control;

import com.sj.baselibrary.model.LngLat;

import app.follow.DroneApplication;

import java.util.List;

public class WaypointRouteThread extends Thread {
    
    private List<LngLat> waypoints;
    
    public WaypointRouteThread(List<LngLat> points) {
        this.waypoints = points;
    }
    
    @Override
    public void run() {
        super.run();
        int flag = 0;
        while (flag < 8) {
            byte[] data = new byte[255];
            data[0] = (byte) 0xFF;
            data[1] = (byte) 0xFD;
            data[2] = (byte) 0xFC;
            data[3] = (byte) 0x06;
            // Each waypoint takes 8 bytes from index 5, so at most 31 fit: a longer route sends its
            // first 31.
            int count = Math.min(waypoints.size(), 31);
            // An empty list sends count 0 with an all-zero body; a null list throws at size().
            data[4] = (byte) count;
            for (int i = 0; i < count; i++) {
                // Each point is latitude then longitude, scaled by 10^7 and written big-endian.
                // Point i fills bytes 8i+5 to 8i+12, so the 31st point (i = 30) ends at byte 252,
                // just before the flag byte.
                int lat = (int) (waypoints.get(i).getLatitude() * 10000000);
                int lng = (int) (waypoints.get(i).getLongitude() * 10000000);
                data[8 * i + 5] = (byte) ((lat & 0xFF000000) >> 24);
                data[8 * i + 6] = (byte) ((lat & 0xFF0000) >> 16);
                data[8 * i + 7] = (byte) ((lat & 0xFF00) >> 8);
                data[8 * i + 8] = (byte) (lat & 0xFF);
                data[8 * i + 9] = (byte) ((lng & 0xFF000000) >> 24);
                data[8 * i + 10] = (byte) ((lng & 0xFF0000) >> 16);
                data[8 * i + 11] = (byte) ((lng & 0xFF00) >> 8);
                data[8 * i + 12] = (byte) (lng & 0xFF);
            }
            // 前 4 次发送标志 0xFF，之后为 0x00
            if (flag < 4) {
                data[253] = (byte) 0xFF;
            } else {
                data[253] = (byte) 0x00;
            }
            byte hash = 0;

            // The checksum XORs bytes 2 through 253, including unused zero bytes, which leave it
            // unchanged.
            for (int i = 2; i < 255; i++) {
                hash = (byte) (hash ^ data[i]);
            }
            data[254] = hash;
            
            DroneApplication.getInstance().sendCommand(data);
            
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            flag++;
            
        }
    }
}
