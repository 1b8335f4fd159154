/*
 * Every 80 ms, copies the inherited flags and stick value and this class's own flags into one
 * LGControlHyBean. LGDataUtils.convertHyControl then encodes the bean, and the result is sent as a
 * 17-byte packet: three fixed bytes, the encoded body and an XOR checksum. Setters called from
 * other threads take effect on the next pass. The loop runs until stopRunning clears running.
 */
package app.flight.control;

import app.follow.DroneApplication;

import com.valdelix.macrochip.mode.LGControlHyBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

/**
 * 周期发送飞机控制数据
 */
public class FlightControlThread extends ControlThread {
    
    private int followMe = 0;
    private int circleFly = 0;
    private int publicFly = 0;
    private int gpsMode = 0;
    private int video = 0;
    
    /**
     * One bean is reused for every packet. run overwrites only the flag fields, rocker4 and
     * visionFollow, so rocker1 to rocker3, the trims, ctrlPanel and display keep the values set in
     * the constructor.
     */
    private LGControlHyBean controlBean = new LGControlHyBean();
    
    public FlightControlThread() {
        controlBean.rocker1 = 128;
        controlBean.rocker2 = 128;
        controlBean.rocker3 = 128;
        controlBean.rocker4 = 128;
        controlBean.leftRightTrim = 32;
        controlBean.upDownTrim = 32;
        controlBean.ctrlPanel = 0;
        controlBean.display = 0;
    }
    
    public void setCircleFly(int circleFly) {
        this.circleFly = circleFly;
    }
    
    public void setGpsMode(int gpsMode) {
        this.gpsMode = gpsMode;
    }
    
    public void setFollowMe(int followMe) {
        this.followMe = followMe;
    }
    
    public void setPublicFly(int publicFly) {
        this.publicFly = publicFly;
    }
    
    public void setVideo(int video) {
        this.video = video;
    }
    
    @Override
    public void run() {
        
        while (running) {
            
            byte[] data = new byte[17];
            data[0] = (byte) 0x68;
            data[1] = (byte) 0x01;
            data[2] = (byte) 0x0D;
            controlBean.goHome = goHome;
            controlBean.stop = stopFlag;
            controlBean.autoTakeoff = autoTakeoff;
            controlBean.autoLand = autoLand;
            controlBean.followMe = followMe;
            controlBean.circleFly = circleFly;
            controlBean.publicFly = publicFly;
            controlBean.gpsMode = gpsMode;
            controlBean.video = video;
            // The inherited rocker is doubled, so its default 64 becomes 128, the centre value
            // from the constructor. Any other value turns visionFollow on; for example, rocker 80
            // gives 160 and visionFollow 1.
            controlBean.rocker4 = rocker * 2;
            if (controlBean.rocker4 != 128) {
                controlBean.visionFollow = 1;
            } else {
                controlBean.visionFollow = 0;
            }
            
            
            byte[] raw = LGDataUtils.convertHyControl(controlBean);
            // The encoded body starts at index 3, so it must be at most 13 bytes or arraycopy
            // throws. The checksum written next XORs bytes 1 through 15, so byte 0 is the only
            // byte outside it.
            System.arraycopy(raw, 0, data, 3, raw.length);
            // 异或校验
            data[16] = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^
                    data[9] ^ data[10] ^ data[11] ^ data[12] ^ data[13] ^ data[14] ^ data[15]);
            
            DroneApplication.getInstance().sendCommand(data);
            
            try {
                Thread.sleep(80);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
}
