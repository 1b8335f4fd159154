package app.flight.control;

import android.os.Handler;

import com.valdelix.macrochip.sdk.HandDetector;

/**
 * Watches the video frames for a hand. On one it posts 180501 (mode 1, photo countdown) or 180502
 * (mode 0, video toggle) and then waits until reset(true) arms it again.
 */
public class GestureTask extends Thread {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private final Handler handler;
    private volatile int mode;
    private volatile boolean recording;
    private boolean armed = true;
    private boolean running = true;
    private byte[] frame;

    public GestureTask(Handler handler) {
        super("GestureTask");
        this.handler = handler;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The screens pass their recording flag here; a photo gesture is not taken while recording.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Keeps only the newest frame; frames that arrive while one is checked are skipped.
     */
    public synchronized void putFrame(byte[] frame, int len, int frameType) {
        this.frame = frame;
        notifyAll();
    }

    public synchronized void reset(boolean armed) {
        this.armed = armed;
    }

    public synchronized void quit() {
        running = false;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            byte[] next;
            synchronized (this) {
                while (running && frame == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running) {
                    return;
                }
                next = frame;
                frame = null;
                if (!armed || (mode == 1 && recording)) {
                    continue;
                }
            }
            if (HandDetector.detect(next, WIDTH, HEIGHT)) {
                synchronized (this) {
                    if (!running || !armed) {
                        continue;
                    }
                    armed = false;
                }
                handler.sendEmptyMessage(mode == 1 ? 180501 : 180502);
            }
        }
    }
}
