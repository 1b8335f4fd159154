/*
 * Answers the app's UDP frames by changing a few flags and limits, and every 200 ms sends
 * telemetry built from that state; unlike a flying drone, nothing changes over time: battery,
 * position, heading, speed and satellite count keep their starting values, and height only jumps
 * between 0 and 15 dm on take-off and landing.
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

/**
 * Stand-in for the drone: answers on a UDP port in the HackFly or Vison protocol, sends telemetry
 * built from its own state five times a second to whoever last sent to it, and reflects the app's
 * commands in it (control flags, waypoints, flight limits). It does not fly.
 * Run: javac -d target/standin stubs/drone/src/standin/*.java
 *      java -cp target/standin standin.DroneStandIn hackfly|vison [port, default 8086]
 */
public class DroneStandIn implements AutoCloseable {

    public static final String FIRMWARE = "1.0.0";

    private final boolean vison;
    private final DatagramSocket socket;
    /** The camera: TCP on the same port number. */
    public final VideoSender camera;
    private volatile boolean running = true;
    private volatile SocketAddress client;

    // state
    private int battery = 87;              // %
    private double lat = 22.5431, lon = 113.9502;
    private int heightDm;                  // decimetres above home
    private int speedDm = 0;               // 0.1 m/s
    private int satellites = 12;
    private int heading = 90;              // degrees
    private boolean armed, landing, following, surrounding, waypoint, goingHome, recording;
    private boolean calibrated = true;     // compass and level
    private int heightLimit = 120, distanceLimit = 500, returnHeight = 30; // m
    private boolean routeAcked;
    private boolean followKey;             // Vison: the last phone frame held the follow key
    private int circleRadius;              // m, from the HackFly circle frame; 0 = none given

    public DroneStandIn(String protocol, int port) throws IOException {
        vison = protocol.equalsIgnoreCase("vison");
        if (!vison && !protocol.equalsIgnoreCase("hackfly")) {
            throw new IllegalArgumentException("protocol: hackfly or vison");
        }
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        try {
            camera = new VideoSender(getPort());
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        Thread reader = new Thread(this::read, "stand-in-reader");
        reader.setDaemon(true);
        reader.start();
        Thread reporter = new Thread(this::report, "stand-in-telemetry");
        reporter.setDaemon(true);
        reporter.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public synchronized int getDistanceLimit() {
        return distanceLimit;
    }

    @Override
    public void close() {
        running = false;
        socket.close();
        camera.close();
    }

    public static void main(String[] args) throws Exception {
        String protocol = args.length > 0 ? args[0] : "hackfly";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8086;
        DroneStandIn drone = new DroneStandIn(protocol, port);
        System.out.println("drone stand-in (" + protocol + ") on 127.0.0.1:" + drone.getPort());
        Thread.currentThread().join();
    }

    private void read() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                continue;
            }
            client = p.getSocketAddress();
            byte[] f = java.util.Arrays.copyOf(p.getData(), p.getLength());
            synchronized (this) {
                if (vison) onVison(f);
                else onHackFly(f);
            }
        }
    }

    private void report() {
        while (running) {
            if (client != null) {
                synchronized (this) {
                    if (vison) {
                        send(vison(0x00, vison00()));
                        send(vison(0x02, vison02()));
                    } else {
                        send(hack(0x8B, hack8B()));
                        send(hack(0x8C, hack8C()));
                        send(hack(0x9B, new byte[]{(byte) 128, (byte) 128, (byte) 128, (byte) 128}));
                        send(hack(0x9C, hack9C()));
                    }
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void send(byte[] frame) {
        try {
            socket.send(new DatagramPacket(frame, frame.length, client));
        } catch (IOException e) {
            // the app went away; keep reporting to the next one
        }
    }

    private void takeOff() {
        armed = true;
        landing = false;
        heightDm = 15;
    }

    private void land() {
        armed = false;
        landing = following = surrounding = waypoint = goingHome = false;
        heightDm = 0;
    }

    // ---- HackFly: app sends 68 word len payload xor(word..payload), drone answers 'X' word len payload xor

    private void onHackFly(byte[] f) {
        if (f.length < 4 || (f[0] & 0xFF) != 0x68) return;
        int len = f[2] & 0xFF;
        if (f.length < len + 4 || xor(f, 1, 3 + len) != f[3 + len]) return;
        switch (f[1]) {
            case 0x01: // control stream: payload [6] flags, [7] video
                int flags = f[3 + 6];
                if ((flags & 0x04) != 0) takeOff();
                if ((flags & 0x08) != 0) land();
                if ((flags & 0x01) != 0) goingHome = true;
                if ((flags & 0x10) != 0) following = true;
                if ((flags & 0x20) != 0 && circleRadius > 0) surrounding = true;
                if ((flags & 0x40) != 0) waypoint = true;
                if ((flags & 0x80) != 0) following = surrounding = waypoint = goingHome = false;
                recording = (f[3 + 7] & 0x01) != 0;
                break;
            case 0x03: // circle: payload [11] = radius (m); the circle-fly flag then flies it
                circleRadius = f[3 + 11] & 0xFF;
                break;
            case 0x04: // one waypoint: payload [8] = index
                send(hack(0x84, new byte[]{f[3 + 8]}));
                break;
            case 0x1A: // limits: height, distance, return height, 16-bit little-endian; all 0 = a query,
                // answered by the settings read back (9E: name, version, limits)
                if (le16(f, 3) == 0 && le16(f, 5) == 0 && le16(f, 7) == 0) {
                    byte[] p = new byte[22];
                    System.arraycopy("StandIn".getBytes(), 0, p, 0, 7);
                    System.arraycopy(FIRMWARE.getBytes(), 0, p, 8, FIRMWARE.length());
                    put16le(p, 16, heightLimit);
                    put16le(p, 18, distanceLimit);
                    put16le(p, 20, returnHeight);
                    send(hack(0x9E, p));
                    break;
                }
                heightLimit = le16(f, 3);
                distanceLimit = le16(f, 5);
                returnHeight = le16(f, 7);
                send(hack(0x9A, java.util.Arrays.copyOfRange(f, 3, 9)));
                break;
            default:
                break;
        }
    }

    private int hackMode() {
        return goingHome ? 1 : following ? 2 : surrounding ? 3 : waypoint ? 4 : 0;
    }

    private byte[] hack8B() {
        byte[] p = new byte[14];
        put16le(p, 0, (heading > 180 ? heading - 360 : heading) * 100);
        p[6] = (byte) hackMode();
        p[7] = (byte) (battery < 20 ? 1 : 0);
        p[9] = (byte) satellites;
        p[10] = (byte) (armed ? 2 : 0);
        int c = calibrated ? 1 : 0;
        p[12] = (byte) (c | c << 1 | c << 2 | 1 << 3 | 1 << 4 | 1 << 5 | 1 << 6 | (armed ? 1 << 7 : 0));
        p[13] = (byte) ((landing ? 1 : 0) | (!armed ? 1 << 1 : 0) | (recording ? 1 << 4 : 0));
        return p;
    }

    private byte[] hack8C() {
        byte[] p = new byte[14];
        put32le(p, 0, (int) Math.round(lon * 1e7));
        put32le(p, 4, (int) Math.round(lat * 1e7));
        put16le(p, 8, 1000 + heightDm);
        put16le(p, 10, speedDm);
        return p;
    }

    private byte[] hack9C() {
        byte[] p = new byte[13];
        int distance = 0;                  // m from home: it does not fly
        put16le(p, 0, distance);
        p[2] = (byte) battery;
        p[3] = (byte) 95;
        // flags: 1 while at or past the limit
        put16le(p, 6, heightDm >= heightLimit * 10 ? 1 : 0);
        put16le(p, 8, distance >= distanceLimit ? 1 : 0);
        p[11] = (byte) (calibrated ? 0 : 1);
        return p;
    }

    private static byte[] hack(int word, byte[] payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = 'X';
        f[1] = (byte) word;
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        f[f.length - 1] = xor(f, 1, f.length - 1);
        return f;
    }

    // ---- Vison: app sends FF FD len cmd payload xor(len..payload), drone answers FF FE len cmd payload xor

    private void onVison(byte[] f) {
        if (f.length < 5 || (f[0] & 0xFF) != 0xFF || (f[1] & 0xFF) != 0xFD) return;
        int n = (f[2] & 0xFF) + 3;
        if (f.length < n || xor(f, 2, n - 1) != f[n - 1]) return;
        switch (f[3]) {
            case 0x01: // control stream: [12] bit 3 go home, 5 stop, 6 take off, 7 land
                int flags = f[12];
                goingHome = (flags & 0x08) != 0;
                if ((flags & 0x40) != 0) takeOff();
                if ((flags & 0x80) != 0) land();
                if ((flags & 0x20) != 0) following = surrounding = waypoint = goingHome = false;
                break;
            case 0x00: // phone position; [16..17] FF FF = follow key: a press starts or ends following
                boolean key = (f[16] & 0xFF) == 0xFF;
                if (key && !followKey) following = !following;
                followKey = key;
                break;
            case 0x07: // surround radius, 0 = stop
                surrounding = ((f[4] & 0xFF) << 8 | (f[5] & 0xFF)) != 0;
                break;
            case 0x06: // route: [4] count; acknowledged point by point, once a burst
                if ((f[253] & 0xFF) == 0xFF) {
                    if (!routeAcked) {
                        for (int i = 0; i < (f[4] & 0xFF); i++) send(vison(0x86, new byte[]{(byte) i}));
                        routeAcked = true;
                        waypoint = true;
                    }
                } else {
                    routeAcked = false;
                }
                break;
            case 0x03: // limits: height, distance / 8, return height, novice
                heightLimit = f[4] & 0xFF;
                distanceLimit = (f[5] & 0xFF) * 8;
                returnHeight = f[6] & 0xFF;
                send(vison(0x83, java.util.Arrays.copyOfRange(f, 4, 8)));
                break;
            default:
                break;
        }
    }

    private byte[] vison00() {
        byte[] p = new byte[23];
        put16be(p, 0, 680 + battery * 160 / 100); // 2 cells: 6.8 V empty, 8.4 V full
        put16be(p, 2, 410);
        put32be(p, 4, (int) Math.round(lat * 1e7));
        put32be(p, 8, (int) Math.round(lon * 1e7));
        p[12] = (byte) satellites;
        put16be(p, 13, heading);
        put16be(p, 15, 0);
        put16be(p, 17, heightDm);
        put16be(p, 19, speedDm);
        return p;
    }

    private byte[] vison02() {
        int b0 = (armed ? 1 : 0) | (armed ? 2 : 0) | 4 | (following ? 8 : 0) | (surrounding ? 16 : 0)
                | (waypoint ? 32 : 0) | (goingHome ? 64 : 0) | (landing ? 128 : 0);
        int b1 = (calibrated ? 0 : 7) | 1 << 4;
        int b2 = battery < 20 ? 2 : 0;
        return new byte[]{(byte) b0, (byte) b1, (byte) b2};
    }

    private static byte[] vison(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xFE;
        f[2] = (byte) (payload.length + 2);
        f[3] = (byte) cmd;
        System.arraycopy(payload, 0, f, 4, payload.length);
        f[f.length - 1] = xor(f, 2, f.length - 1);
        return f;
    }

    // ---- bytes

    private static byte xor(byte[] f, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) x ^= f[i];
        return x;
    }

    private static int le16(byte[] f, int at) {
        return (f[at] & 0xFF) | (f[at + 1] & 0xFF) << 8;
    }

    private static void put16le(byte[] p, int at, int v) {
        p[at] = (byte) v;
        p[at + 1] = (byte) (v >> 8);
    }

    private static void put32le(byte[] p, int at, int v) {
        put16le(p, at, v);
        put16le(p, at + 2, v >> 16);
    }

    private static void put16be(byte[] p, int at, int v) {
        p[at] = (byte) (v >> 8);
        p[at + 1] = (byte) v;
    }

    private static void put32be(byte[] p, int at, int v) {
        put16be(p, at, v >> 16);
        put16be(p, at + 2, v);
    }
}
