/*
 * Builds and sends the drone's flight-limit frame, holding a fly altitude cap, a distance limit
 * and a return-home altitude, and for one protocol a novice flag, in one of two byte layouts
 * chosen by DroneApplication.protocol. sendFlySettings sends the values saved in AppSettings once.
 * start instead keeps the given values in fields and launches a SettingSender thread, which
 * resends them up to five times. stop ends that resending, saves the values to AppSettings,
 * updates DistanceView.maxDistance and posts event 103. The outer fields are shared between the
 * caller's thread and SettingSender.
 */
package app.flight.support;

import com.sj.baselibrary.model.EventMessage;
import com.sj.baselibrary.model.ProtocolEnum;
import com.sj.baselibrary.view.DistanceView;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.mode.SJHySettingBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

import org.greenrobot.eventbus.EventBus;

import app.follow.DroneApplication;

public class FlyLimitController {

    private static FlyLimitController instance;
    private final boolean chinese = AppUtils.isChinese();
    private SettingSender sender;
    private AppSettings appSetting = AppSettings.getInstance();
    private boolean novice;
    private int distance;
    private int flyAltitude;
    private int returnAltitude;
    /**
     * Set by stop() and read by SettingSender before each send; only start() clears it.
     */
    private boolean stop;
    /**
     * Twice the configured distance, set by sendFlySettings and stop; SettingSender uses its own
     * local copy and never changes this field.
     */
    private int distanceLimit;

    public static FlyLimitController getInstance() {
        if (instance == null) {
            instance = new FlyLimitController();
        }
        return instance;
    }

    public int getDistanceLimit() {
        return distanceLimit;
    }

    public void sendFlySettings() {
        boolean novice = appSetting.isNovice();
        int distance = appSetting.getDistance();
        int flyAltitude = appSetting.getFlyAltitude();
        int returnAltitude = appSetting.getReturnAltitude();
        // Example: a stored distance of 15 gives a limit of 30 and a maxDistance of 30, while 200
        // gives a limit of 400 and a maxDistance capped at 300.
        distanceLimit = distance * 2;
        DistanceView.maxDistance = Math.min(distanceLimit, 300);
        byte[] dataArr;
        // HACK_FLY frame has 10 bytes: header 0x68 0x1A, length 6, the six setting bytes built by
        // LGDataUtils from the bean, then a checksum.
        if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
            dataArr = new byte[10];
            dataArr[0] = '\u0068';
            dataArr[1] = '\u001A';
            dataArr[2] = 6;//长度
            SJHySettingBean sjHySettingBean = new SJHySettingBean();
            sjHySettingBean.Limhigh = (short) flyAltitude;
            sjHySettingBean.Limdistance = (short) (distanceLimit);
            sjHySettingBean.Gohomehigh = (short) returnAltitude;
            byte[] settingBytes = LGDataUtils.convertSJHySetInfo(sjHySettingBean);
            // Copies the converted settings in from index 3, just after the three header bytes.
            System.arraycopy(settingBytes, 0, dataArr, 3, settingBytes.length);
            // dataArr[9] is still 0 when it is read, so the checksum is the XOR of bytes 1 to 8;
            // the first header byte is left out.
            dataArr[9] = (byte) (dataArr[1] ^ dataArr[2] ^ dataArr[3] ^ dataArr[4] ^ dataArr[5]
                    ^ dataArr[6] ^ dataArr[7] ^ dataArr[8] ^ dataArr[9]);
        } else {
            // Other protocols use a 9-byte frame: header 0xFF 0xFD, length 6, the constant 3,
            // altitude, radius, return altitude, novice flag, checksum.
            dataArr = new byte[9];
            dataArr[0] = (byte) 0xFF;
            dataArr[1] = (byte) 0xFD;
            dataArr[2] = 6;//长度
            dataArr[3] = 3;//常参
            // The (byte) cast keeps only the low 8 bits, so values above 255 wrap around.
            dataArr[4] = (byte) flyAltitude; // 飞行限制高度
            // The radius is sent in units of 8 using integer division: a limit of 30 becomes 3 and
            // a limit of 400 becomes 50.
            dataArr[5] = (byte) (distanceLimit / 8); // 飞行限制半径
            dataArr[6] = (byte) (returnAltitude); // 返航高度

            if (novice)
                dataArr[7] = (byte) 0xFF; // 新手模式
            else
                dataArr[7] = 0;
            // The checksum is the XOR of bytes 2 to 7, covering the length byte and the payload
            // but not the two header bytes.
            dataArr[8] = (byte) (dataArr[2] ^ dataArr[3] ^ dataArr[4] ^ dataArr[5] ^ dataArr[6]
                    ^ dataArr[7]);
        }

        DroneApplication.getInstance().sendCommand(dataArr);
    }

    /**
     * Values given here are what SettingSender sends; if a sender is already running, it picks
     * them up on its next loop because it reads these fields each time.
     */
    public void start(boolean novice, int distance, int flyAltitude, int returnAltitude) {
        stop = false;
        this.novice = novice;
        this.distance = distance;
        this.flyAltitude = flyAltitude;
        this.returnAltitude = returnAltitude;
        if (sender == null) {
            sender = new SettingSender();
            sender.start();
        }
    }

    public void stop() {
        // Does nothing if no sender was started or the last one has finished, since the thread
        // sets sender back to null when it ends; the values are then neither saved nor announced.
        if (sender == null) {
            return;
        }
        stop = true;
        distanceLimit = distance * 2;
        // Saves under the current deviceType's keys, so a later sendFlySettings sends these same
        // values.
        appSetting.setNovice(novice);
        appSetting.setDistance(distance);
        appSetting.setFlyAltitude(flyAltitude);
        appSetting.setReturnAltitude(returnAltitude);
        DistanceView.maxDistance = Math.min(distanceLimit, 300);
        EventBus.getDefault().post(new EventMessage(103));
    }

    /**
     * Resends the values held in the outer fields, each frame built the same way as in
     * sendFlySettings, for at most about ten seconds.
     */
    private class SettingSender extends Thread {
        @Override
        public void run() {
            // 最多发送5次，每次间隔2秒，直到stop()被调用
            for(int i=0;i<5&&!stop;i++){
                // A local copy that hides the outer distanceLimit field, so resending leaves that
                // field unchanged.
                int distanceLimit=distance*2;
                byte[] dataArr;
                if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
                    dataArr = new byte[10];
                    dataArr[0] = '\u0068';
                    dataArr[1] = '\u001A';
                    dataArr[2] = 6;//长度
                    SJHySettingBean sjHySettingBean = new SJHySettingBean();
                    sjHySettingBean.Limhigh = (short) flyAltitude;
                    sjHySettingBean.Limdistance = (short) (distanceLimit);
                    sjHySettingBean.Gohomehigh = (short) returnAltitude;
                    byte[] settingBytes = LGDataUtils.convertSJHySetInfo(sjHySettingBean);
                    System.arraycopy(settingBytes, 0, dataArr, 3, settingBytes.length);
                    dataArr[9] = (byte) (dataArr[1] ^ dataArr[2] ^ dataArr[3] ^ dataArr[4] ^ dataArr[5]
                            ^ dataArr[6] ^ dataArr[7] ^ dataArr[8] ^ dataArr[9]);
                } else {
                    dataArr = new byte[9];
                    dataArr[0] = (byte) 0xFF;
                    dataArr[1] = (byte) 0xFD;
                    dataArr[2] = 6;//长度
                    dataArr[3] = 3;//常参
                    dataArr[4] = (byte) flyAltitude; // 飞行限制高度
                    dataArr[5] = (byte) (distanceLimit / 8); // 飞行限制半径
                    dataArr[6] = (byte) (returnAltitude); // 返航高度

                    if (novice)
                        dataArr[7] = (byte) 0xFF; // 新手模式
                    else
                        dataArr[7] = 0;
                    dataArr[8] = (byte) (dataArr[2] ^ dataArr[3] ^ dataArr[4] ^ dataArr[5] ^ dataArr[6] ^ dataArr[7]);
                }


                // stop is checked only before each send, so a stop during the sleep still waits
                // for the sleep to end before the loop exits.
                DroneApplication.getInstance().sendCommand(dataArr);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtils.error(e);
                }
            }
            // Clearing sender lets the next start() create a new thread.
            sender=null;
        }
    }
}
