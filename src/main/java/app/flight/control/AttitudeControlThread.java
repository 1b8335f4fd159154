/*
 * Every 80 ms while running is true, builds a 15-byte attitude packet and passes it to the
 * application's sendCommand. The stick byte comes from rocker, and the flag bits in byte 12 come
 * from the inherited setters, so a setter call from another thread changes the next packet sent.
 */
package app.flight.control;

import app.follow.DroneApplication;

/**
 * 周期发送控制数据包
 */
public class AttitudeControlThread extends ControlThread {

    /**
     * Each flag is ORed into a packet bit: lockFlag goes unshifted into byte 12, modeFlag goes to
     * bit 4 of byte 12, and sensorFlag goes to bit 2 of byte 13.
     */
    private int sensorFlag = 0;
    private int lockFlag = 0;
    private int modeFlag = 0;

    @Override
    public void run() {
        super.run();
        while (running) {
            byte[] data = new byte[15];
            data[0] = (byte) 0xFF;
            data[1] = (byte) 0xFD;
            data[2] = (byte) 0x0C;
            data[3] = (byte) 0x01;
            data[4] = (byte) 0x04;
            data[5] = (byte) 0x80;
            // Only the low 8 bits of rocker are sent, so the default 64 goes out as 0x40.
            data[6] = (byte) rocker;
            data[7] = (byte) 0x40;
            data[8] = (byte) 0x40;
            data[9] = (byte) 0x10;
            data[10] = (byte) 0x10;
            data[11] = (byte) 0x10;
            // A new array starts at zero, so these ORs build byte 12 as a bit field: go-home at
            // bit 3, then mode, stop, takeoff and land at bits 4 to 7. A value above 1 spills into
            // the next bit; for example, goHome 2 sets bit 4.
            data[12] = (byte) (data[12] | lockFlag);
            data[12] = (byte) (data[12] | (goHome << 3));
            data[12] = (byte) (data[12] | (modeFlag << 4));
            data[12] = (byte) (data[12] | (stopFlag << 5));
            data[12] = (byte) (data[12] | (autoTakeoff << 6));
            data[12] = (byte) (data[12] | (autoLand << 7));
            data[13] = (byte) (data[13] | (sensorFlag << 2));
            // The checksum XORs bytes 2 through 13 and leaves out the two leading bytes.
            data[14] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^ data[9] ^ data[10] ^ data[11] ^ data[12] ^ data[13]);

            DroneApplication.getInstance().sendCommand(data);

            try {
                Thread.sleep(80);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
