// Stand-in for the media SDK's camera link: reads the drone's picture stream over TCP (the decoder's output, already raw frames).
package com.media.sdk.core;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects to host:port and reads frames, each an int length then that many bytes (one I420
 * frame). Reconnects every second.
 */
public class VideoLink extends Thread {

    public interface Receiver {
        void onConnected(boolean again);

        void onFrame(byte[] frame);
    }

    private final String host;
    private final int port;
    private final Receiver receiver;
    private volatile boolean running = true;
    private volatile Socket socket;

    public VideoLink(String host, int port, Receiver receiver) {
        super("VideoLink");
        setDaemon(true);
        this.host = host;
        this.port = port;
        this.receiver = receiver;
    }

    public void quit() {
        running = false;
        interrupt();
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        boolean connectedBefore = false;
        while (running) {
            try (Socket s = new Socket()) {
                socket = s;
                s.connect(new InetSocketAddress(host, port), 1000);
                receiver.onConnected(connectedBefore);
                connectedBefore = true;
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream(), 1 << 16));
                while (running) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    receiver.onFrame(frame);
                }
            } catch (IOException e) {
                // the drone is away or the link broke: try again
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
