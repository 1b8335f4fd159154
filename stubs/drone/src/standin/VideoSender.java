// Stand-in for the drone's camera: serves its picture, 1280x720 I420 frames, over TCP.
package standin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * Serves on loopback, 10 frames a second, each an int length then one 1280x720 I420 frame: sky over ground with a white square drifting
 * left and right (something to track) and, while setHand(true), a skin-coloured hand in the
 * middle. One viewer at a time: a new connection replaces the old one.
 * Run alone: java stubs/drone/src/standin/VideoSender.java [port, default 8086]
 */
public class VideoSender implements AutoCloseable {

    static final int W = 1280, H = 720;

    private final ServerSocket server;
    private volatile boolean running = true;
    private volatile boolean hand;
    private volatile Socket viewer;
    private final byte[] background = new byte[W * H * 3 / 2];

    public VideoSender(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        // luma: sky 180 over ground 90; chroma neutral
        Arrays.fill(background, 0, W * H / 2, (byte) 180);
        Arrays.fill(background, W * H / 2, W * H, (byte) 90);
        Arrays.fill(background, W * H, background.length, (byte) 128);
        Thread accept = new Thread(this::accept, "stand-in-video-accept");
        accept.setDaemon(true);
        accept.start();
        Thread send = new Thread(this::send, "stand-in-video");
        send.setDaemon(true);
        send.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Holds a hand up to the camera (the gesture GestureTask waits for) or takes it away. */
    public void setHand(boolean hand) {
        this.hand = hand;
    }

    @Override
    public void close() {
        running = false;
        try {
            server.close();
            Socket s = viewer;
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        VideoSender sender = new VideoSender(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("camera stand-in on 127.0.0.1:" + sender.getPort() + " (tcp)");
        Thread.currentThread().join();
    }

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                Socket old = viewer;
                viewer = s;
                if (old != null) old.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void send() {
        DataOutputStream out = null;
        Socket current = null;
        for (int n = 0; running; n++) {
            try {
                Thread.sleep(100);
                Socket s = viewer;
                if (s == null) continue;
                if (s != current) {
                    current = s;
                    out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream(), 1 << 16));
                }
                byte[] frame = frame(n);
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                // the viewer went away; wait for the next one
                if (viewer == current) viewer = null;
            }
        }
    }

    private byte[] frame(int n) {
        byte[] f = background.clone();
        // the square: 80x80, 4 px a frame, back and forth between x 200 and 1000
        int step = n % 400;
        int x = 200 + 4 * (step < 200 ? step : 400 - step);
        rect(f, x, 320, 80, 80, 235, 128, 128);
        if (hand) {
            rect(f, W / 2 - 200, H / 2 - 200, 400, 400, 170, 110, 150);
        }
        return f;
    }

    private static void rect(byte[] f, int x, int y, int w, int h, int luma, int u, int v) {
        for (int r = y; r < y + h; r++) {
            Arrays.fill(f, r * W + x, r * W + x + w, (byte) luma);
        }
        int cu = W * H, cv = cu + W * H / 4;
        for (int r = y / 2; r < (y + h) / 2; r++) {
            Arrays.fill(f, cu + r * W / 2 + x / 2, cu + r * W / 2 + (x + w) / 2, (byte) u);
            Arrays.fill(f, cv + r * W / 2 + x / 2, cv + r * W / 2 + (x + w) / 2, (byte) v);
        }
    }
}
