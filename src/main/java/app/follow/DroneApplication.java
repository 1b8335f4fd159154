/*
 * Receives the drone's frames, works out which protocol and device type sent them, and builds the
 * outgoing command frames. onCreate sets the library's ConfigureInfo flags, starts the base
 * application, then starts logging, assets, music and locale, and reads the device type from
 * settings. onDataReceived splits the main channel's data by its header: 'X' frames go to
 * PacketParser.parseHack and 0xFF 0xFE frames to parseVison, and each header also sets protocol
 * and deviceType. The static send methods read shared static state such as throttleValue, yawValue
 * and protocol, and pass frames through the single instance, so they need onCreate to have run
 * first.
 */
package app.follow;

import app.flight.support.AppSettings;
import app.flight.support.AssetExtractor;
import app.flight.main.support.PacketParser;

import app.base.core.application.BaseApplication;

import com.sj.baselibrary.model.ProtocolEnum;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.ByteUtils;
import com.valdelix.baselibrary.utils.StringUtils;
import com.valdelix.baselibrary.utils.FileLogUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.mode.SJHySettingBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

import java.util.Locale;

/**
 * Application 初始化
 */
public class DroneApplication extends BaseApplication {

    /**
     * Starts as HACK_FLY. onDataReceived overwrites it whenever a frame header is recognised, and
     * sendSpeedLevel reads it to choose the frame layout.
     */
    public static ProtocolEnum protocol = ProtocolEnum.HACK_FLY;

    public static String userName;

    /**
     * Loaded from AppSettings in onCreate. It is then overwritten with 0 by 'X' frames and with
     * 100 by 0xFF 0xFE frames.
     */
    public static int deviceType;

    /**
     * The stick fields default to 128, the midpoint of an unsigned byte range 0..255, which is
     * taken as the centred stick position.
     */
    public static int yawValue = 128;

    public static int pitchValue = 128;

    public static int rollValue = 128;

    public static int thrustValue = 128;

    public static int throttleValue = 128;

    public static int speedLevel = 5;

    public static String filePath;
    public static String fileName;

    /**
     * Set at the very start of onCreate. getInstance and every static send method depend on it, so
     * they return null or throw if called before that.
     */
    public static DroneApplication instance;

    public static String deviceIp;
    public static String devicePort;

    /**
     * Tri-state: null means never set. isAlarmEnabled reads null as disabled.
     */
    public static Boolean alarmEnabled = null;//是否开启报警

    public static String wifiName;
    public static String wifiPassword;
    public static String ssid;
    public static String hostAddress;
    public static String serverUrl;


    @Override
    public void onCreate() {
        instance = this;
        //基础库配置,写在super.onCreate()之前
        ConfigureInfo.checkTcp = true;
        ConfigureInfo.LOG_SHOW_DELETE_ALL = false;
        ConfigureInfo.LOG_SHOW_PASSWORD = true;
        ConfigureInfo.exitAppDelayed = 5 * 1000;
        ConfigureInfo.NETWORK_TRANSPORT_CONTROL=false;
        super.onCreate();
        com.valdelix.baselibrary.utils.AppUtils.init(this);
        // AppUtils.init must come first, because the log path is taken from AppUtils.getPath.
        FileLogUtils.init( com.valdelix.baselibrary.utils.AppUtils.getPath());
        AssetExtractor.extractHandFiles(this);
        com.sj.baselibrary.music.MusicPlayer.init(this);//init music player
        initLocale();
        ConfigureInfo.IMAGE_SAVE_TYPE = app.base.core.data.image.ImageStore.SaveType.LOCAL_REMOTE;

        //从配置中获取相关数据
        deviceType=AppSettings.getInstance().getDroneType();
    }

    @Override
    public void onStatusReport() {
        super.onStatusReport();
        LogUtils.log(String.format("cache info:%s,%s", app.base.core.data.CacheInfo.count, app.base.core.data.CacheInfo.size));
        FileLogUtils.write(String.format("cache info:%s,%s", app.base.core.data.CacheInfo.count, app.base.core.data.CacheInfo.size));
    }

    public static DroneApplication getInstance() {
        return instance;
    }


    public static void sendConnectRequest() {
        getInstance().sendTo("", DRONE_PORT, new byte[]{});
    }

    public boolean isConnected() {
        return BaseApplication.isDeviceConnected();
    }

    /**
     * retryCount and lastSendTime limit how often settings are re-sent from onDataReceived.
     * onConnectionReset sets retryCount back to zero so a new connection gets fresh attempts.
     */
    private int retryCount = 0;
    private long lastSendTime = 0;

    @Override
    public void onConnectionReset() {
        super.onConnectionReset();
        retryCount = 0;
    }

    @Override
    public void onDataReceived(byte[] bytes) {
        super.onDataReceived(bytes);
        // The five-byte minimum makes sure bytes[2], the length byte, exists before it is read.
        if (bytes.length >= 5 && bytes[0] == 'X') {

            deviceType = 0;
            protocol = ProtocolEnum.HACK_FLY;
            // Sends the settings frame at most 3 times per connection, at least 2 seconds apart,
            // and only while no deviceIp is known.
            if (retryCount < 3 && StringUtils.isEmpty(deviceIp)) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastSendTime > 2 * 1000) {

                    DroneApplication.sendSettings();

                    lastSendTime = currentTimeMillis;
                    retryCount++;
                }
            }
            // 一个包里可能连着多条命令,逐条解析
            while (true) {
                int cmdLen = ByteUtils.byteToInt(bytes[2]);
                // An 'X' frame is the length byte plus 4 bytes of framing. For example, bytes[2] =
                // 6 gives a 10-byte frame copied from the start of the buffer.
                int cmdFullLen = cmdLen + 4;
                //协议数据部分
                if (bytes.length < cmdFullLen) return;
                byte[] cmd = new byte[cmdFullLen];
                System.arraycopy(bytes, 0, cmd, 0, cmd.length);
                PacketParser.parseHack(receiver, cmd);
                // Fewer than 5 leftover bytes cannot form another frame, so parsing stops.
                // Otherwise the rest is copied and checked for a new 'X' header before looping.
                if (bytes.length - cmdFullLen < 5) return;
                byte[] remaining = new byte[bytes.length - cmdFullLen];
                System.arraycopy(bytes, cmdFullLen, remaining, 0, remaining.length);
                if (remaining.length < 5 || remaining[0] != 'X') {
                    break;
                }
                bytes = remaining;
            }

        } else if (bytes.length >= 6 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE) {

            deviceType = 100;
            protocol = ProtocolEnum.VISON;

            // 一个包里可能连着多条命令,逐条解析
            while (true) {
                int cmdLen = ByteUtils.byteToInt(bytes[2]);
                // A 0xFF 0xFE frame is the length byte plus 3 bytes. For example, bytes[2] = 7
                // gives a 10-byte frame. The remainder must be at least 6 bytes and start with the
                // same two header bytes to be parsed next.
                int cmdFullLen = cmdLen + 3;
                //协议数据部分
                if (bytes.length < cmdFullLen) return;
                byte[] cmd = new byte[cmdFullLen];
                System.arraycopy(bytes, 0, cmd, 0, cmd.length);
                PacketParser.parseVison(receiver, cmd);
                if (bytes.length - cmdFullLen < 6) return;
                byte[] remaining = new byte[bytes.length - cmdFullLen];
                System.arraycopy(bytes, cmdFullLen, remaining, 0, remaining.length);
                if (remaining.length < 6 || remaining[0] != (byte) 0xFF || remaining[1] != (byte) 0xFE) {
                    break;
                }
                bytes = remaining;
            }
        }
    }

    @Override
    public void onSecondaryDataReceived(byte[] bytes) {
        super.onSecondaryDataReceived(bytes);
        // The secondary channel only accepts buffers of at least 5 bytes that begin 0xFF 'S' 'T'.
        // The whole buffer goes to parseSj without being split.
        if (bytes.length >= 5 && bytes[0] == (byte) 0xFF && bytes[1] == 'S' && bytes[2] == 'T') {
            PacketParser.parseSj(receiver, bytes);
        }
    }

    /**
     * The frame uses the 0xFF 'S' 'T' header that onSecondaryDataReceived accepts. Throttle and
     * yaw are cast to a byte, so values above 255 wrap, and only these two sticks are sent.
     */
    public static void sendStickValues() {
        byte[] cmd = new byte[6];
        cmd[0] = (byte) 0xFF;
        cmd[1] = (byte) 0x53;
        cmd[2] = (byte) 0x54;
        cmd[3] = (byte) 0x10;
        cmd[4] = (byte) throttleValue;
        cmd[5] = (byte) yawValue;
        getInstance().sendCommand(cmd);
    }

    public static void sendFlip() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendCalibrate() {
        byte[] data = new byte[7];
        data[0] = (byte) 0x5A;
        data[1] = (byte) 0x55;
        data[2] = (byte) 0x02;
        data[3] = (byte) 0x04;
        data[4] = (byte) 0x01;
        data[5] = (byte) 0x07;

        // XORs bytes 2 to 5 into the final byte, leaving the 0x5A 0x55 prefix out of the checksum.
        int checksum = 0;
        for (int i = 2; i < data.length - 1; i++) {
            checksum ^= data[i];
        }
        data[6] = (byte) checksum;
        getInstance().sendCommand(data);
    }

    public static void sendSettings() {
        byte[] data = new byte[10];
        data[0] = (byte) 0x68;
        data[1] = (byte) 0x1A;
        data[2] = (byte) 0x06;

        // All three limit fields are set to 0 before LGDataUtils encodes them. The encoded bytes
        // are copied in from offset 3, after the three-byte prefix.
        SJHySettingBean settings = new SJHySettingBean();
        settings.Limhigh =0;
        settings.Limdistance = 0;
        settings.Gohomehigh = 0;

        byte[] settingData = LGDataUtils.convertSJHySetInfo(settings);
        System.arraycopy(settingData, 0, data, 3, settingData.length);

        // XORs every byte from index 1 to the end and stores the result in the last byte.
        int checksum = 0;
        for (int i = 1; i < data.length; i++) {
            checksum ^= data[i];
        }
        data[data.length - 1] = (byte) checksum;

        getInstance().sendCommand(data);
    }

    public static void resetStickValues() {
        getInstance().sendCommand(new byte[]{});
        // Only yaw and throttle go back to centre. Pitch, roll and thrust keep their values.
        yawValue = 128;
        throttleValue = 128;
    }


    public static void sendHover() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendTakeOff() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendLanding() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendLand() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendStopFlight() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendReturnHome() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendPhoto() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendRecord() {
        getInstance().sendCommand(new byte[]{});
    }

    public static void sendZoom(int zoom) {
        getInstance().sendCommand(new byte[]{});
        com.valdelix.baselibrary.utils.FileLogUtils.writeValue("", zoom);
    }


    public static void sendSpeedLevel(int speedLevel) {
        byte[] speedLevelControl;
        // HACK_FLY uses a 5-byte frame whose checksum is bytes 1 to 3 XORed. For example, level 5
        // gives 0x07 ^ 0x01 ^ 0x05 = 0x03. The other layout puts the level at index 4 and XORs
        // bytes 2 to 4.
        if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
            speedLevelControl = new byte[5];
            speedLevelControl[0] = (byte) 0x68;
            speedLevelControl[1] = (byte) 0x07;
            speedLevelControl[2] = (byte) 0x01;
            speedLevelControl[3] = (byte) speedLevel;
            speedLevelControl[4] = (byte) (speedLevelControl[1] ^ speedLevelControl[2] ^ speedLevelControl[3]);
        } else {
            speedLevelControl = new byte[6];
            speedLevelControl[0] = (byte) 0x5A;
            speedLevelControl[1] = (byte) 0x55;
            speedLevelControl[2] = (byte) 0x02;
            speedLevelControl[3] = (byte) 0x0E;
            speedLevelControl[4] = (byte) speedLevel;
            speedLevelControl[5] = (byte) (speedLevelControl[2] ^ speedLevelControl[3] ^ speedLevelControl[4]);
        }
        getInstance().sendCommand(speedLevelControl);
    }

    public static void sendLight(boolean on) {
        getInstance().sendCommand(new byte[]{});
    }

    private void initLocale() {
        // Applies the system default locale at startup.
        app.locale.manager.LocaleManager.getInstance()
                .setLocale(Locale.getDefault())
                .apply(true);
    }

    private static long lastPtzLogTime;

    /**
     * The drone reports its camera mount (PTZ) being adjusted: the screen calls this on
     * each such telemetry frame, and the adjustment goes to the file log, at most once a second.
     */
    public static void onPtzAdjust() {
        long now = System.currentTimeMillis();
        // lastPtzLogTime starts at 0, so the first call always writes. After that, a write needs
        // more than 1000 ms since the last one.
        if (now - lastPtzLogTime > 1000) {
            lastPtzLogTime = now;
            FileLogUtils.write("PTZ adjust");
        }
    }

    public static boolean isAlarmEnabled() {
        return alarmEnabled != null && alarmEnabled;
    }
}
