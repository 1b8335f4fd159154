package app.base.core.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.base.core.data.CacheInfo;

import com.media.sdk.callback.ViewEventListener;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.FileLogUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.StringUtils;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the link to the drone: one UDP socket. The drone's address is the setting "drone_address"
 * ("host" or "host:port", port 8086 if left out) in the preferences file "drone_link", by default
 * the string resource drone_address. While nothing is heard from the drone a connect request (an
 * empty datagram) goes to it every second; a link that goes quiet for 3 s is reset (event 2016).
 */
public class BaseApplication extends Application {

    public static final String LINK_PREFS = "drone_link";
    public static final String KEY_DRONE_ADDRESS = "drone_address";
    public static final int DRONE_PORT = 8086;

    private static final long QUIET_MS = 3000;
    private static final long STATUS_REPORT_MS = 60000;

    private static volatile long lastReceived;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ViewEventListener eventListener;
    private volatile boolean linkOpen;
    private DatagramSocket socket;
    private ExecutorService sender;

    /**
     * What PacketParser reports to: passes each event to the screen's listener on the main thread.
     */
    protected final ViewEventListener receiver = new ViewEventListener() {
        @Override
        public void onDeviceEvent(final int type, final byte[] data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onDeviceEvent(type, data);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        openLink();
    }

    @Override
    public void onTerminate() {
        closeLink();
        super.onTerminate();
    }

    public void setEventListener(ViewEventListener listener) {
        this.eventListener = listener;
    }

    /** True while the drone answers. */
    public static boolean isDeviceConnected() {
        return lastReceived != 0 && System.currentTimeMillis() - lastReceived < QUIET_MS;
    }

    /**
     * Sends one frame to the drone (every protocol, every kind of frame).
     */
    public void sendCommand(byte[] data) {
        sendTo("", DRONE_PORT, data);
    }

    /**
     * Sends to host:port; a blank host means the drone, at the address the setting names.
     */
    public void sendTo(final String host, final int port, final byte[] data) {
        if (!linkOpen) return;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String targetHost = host;
                    int targetPort = port;
                    if (StringUtils.isEmpty(targetHost)) {
                        String address = getDroneAddress();
                        int colon = address.lastIndexOf(':');
                        targetHost = colon < 0 ? address : address.substring(0, colon);
                        targetPort = colon < 0 ? DRONE_PORT : Integer.parseInt(address.substring(colon + 1));
                    }
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(targetHost), targetPort));
                } catch (IOException | RuntimeException e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** The drone's address setting: "host" or "host:port". */
    public String getDroneAddress() {
        SharedPreferences prefs = getSharedPreferences(LINK_PREFS, MODE_PRIVATE);
        return prefs.getString(KEY_DRONE_ADDRESS, getString(R.string.drone_address));
    }

    /** Starts what waits for the runtime permissions: the log files in the app's folder. */
    public void onPermissionsGranted() {
        FileLogUtils.init(AppUtils.getPath());
    }

    /** Called every minute while the app runs. */
    public void onStatusReport() {
        CacheInfo.update(getCacheDir());
    }

    /** The drone went quiet: tells the screen (event 2016). */
    public void onConnectionReset() {
        receiver.onDeviceEvent(2016, null);
    }

    /** What the drone sent on its main channel. */
    public void onDataReceived(byte[] data) {
    }

    /** The drone's 'ST' frames. */
    public void onSecondaryDataReceived(byte[] data) {
    }

    private void openLink() {
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            LogUtils.error(e);
            return;
        }
        sender = Executors.newSingleThreadExecutor();
        linkOpen = true;
        lastReceived = 0;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLink();
            }
        }, "drone-link");
        reader.setDaemon(true);
        reader.start();
        Thread watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                watchLink();
            }
        }, "drone-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void closeLink() {
        linkOpen = false;
        if (socket != null) {
            socket.close();
        }
        if (sender != null) {
            sender.shutdownNow();
        }
    }

    private void readLink() {
        byte[] buffer = new byte[2048];
        while (linkOpen) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                continue;
            }
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            if (data.length == 0) continue;
            lastReceived = System.currentTimeMillis();
            try {
                if (data.length >= 3 && data[0] == (byte) 0xFF && data[1] == 'S' && data[2] == 'T') {
                    onSecondaryDataReceived(data);
                } else {
                    onDataReceived(data);
                }
            } catch (RuntimeException e) {
                LogUtils.error(e);
            }
        }
    }

    private void watchLink() {
        boolean connected = false;
        long lastReport = System.currentTimeMillis();
        while (linkOpen) {
            if (isDeviceConnected()) {
                connected = true;
            } else {
                if (connected && ConfigureInfo.checkTcp) {
                    connected = false;
                    onConnectionReset();
                }
                sendTo("", DRONE_PORT, new byte[0]);
            }
            if (System.currentTimeMillis() - lastReport > STATUS_REPORT_MS) {
                lastReport = System.currentTimeMillis();
                onStatusReport();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
