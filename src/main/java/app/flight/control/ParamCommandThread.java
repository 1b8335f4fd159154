/*
 * Sends one 16-bit parameter value eight times, 100 ms apart, and then the thread ends. The first
 * four packets carry 0xFF in byte 6 and the last four carry 0x00.
 */
package app.flight.control;

import app.follow.DroneApplication;

public class ParamCommandThread extends Thread {
    
    
    private int paramValue;
    
    public ParamCommandThread(int paramValue) {
        this.paramValue = paramValue;
    }
    
    @Override
    public void run() {
        super.run();
        int flag = 0;
        while (flag < 8) {
            byte[] data = new byte[8];
            data[0] = (byte) 0xFF;
            data[1] = (byte) 0xFD;
            data[2] = (byte) 0x05;
            data[3] = (byte) 0x07;
            // Only the low 16 bits are sent, high byte first; for example, 300 (0x012C) gives 01
            // 2C, and any higher bits are dropped.
            data[4] = (byte) ((paramValue & 0xFF00) >> 8);
            data[5] = (byte) (paramValue & 0xFF);
            // 前 4 次发送标志 0xFF，之后为 0x00
            if (flag < 4) {
                data[6] = (byte) 0xFF;
            } else {
                data[6] = (byte) 0x00;
            }
            // The checksum XORs bytes 2 through 6.
            data[7] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6]);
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
