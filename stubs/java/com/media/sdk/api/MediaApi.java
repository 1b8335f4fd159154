// Stand-in for the media SDK's API: photo, recording, live effect and VR of the drone camera's picture.
package com.media.sdk.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.media.sdk.callback.CaptureCallback;
import com.media.sdk.callback.RecordCallback;
import com.media.sdk.callback.VrCallback;
import com.media.sdk.core.photo.PhotoSaver;
import com.media.sdk.effect.base.model.EffectItem;
import com.media.sdk.effect.param.EffectMode;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Call on the main thread; callbacks come on it too. Pictures and videos go into the app's media
 * folder (AppUtils.getPath()): IMG_*.jpg, and VID_*.y4m (YUV4MPEG2, the frames as they come, no
 * sound track).
 */
public class MediaApi {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    /** Frames per second of the drone's feed, written into the video header. */
    public static final int FPS = 10;

    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static byte[] lastFrame;
    private static OutputStream recording;
    private static EffectMode effect = EffectMode.CENTER_INVARIANT;
    private static final Map<EffectMode, Float> params = new EnumMap<>(EffectMode.class);
    private static boolean vrOn;

    /** Saves the newest frame, scaled to the size asked for; nothing before the first frame. */
    public static void takePhoto(Activity activity, MediaPixel pixel, CaptureCallback callback) {
        byte[] frame = lastFrame;
        if (frame == null) {
            return;
        }
        callback.onCaptured();
        Bitmap picture = Bitmap.createScaledBitmap(toBitmap(frame), pixel.width, pixel.height, true);
        PhotoSaver.getInstance().save(picture, newFile("IMG_", ".jpg"));
    }

    /**
     * start true opens a new video file (unless one is open) and writes every later frame to it;
     * false closes it. The callback hears the state either way.
     */
    public static void startRecord(Activity activity, boolean start, boolean withAudio, MediaPixel pixel, RecordCallback callback) {
        if (start) {
            if (recording == null) {
                try {
                    recording = new BufferedOutputStream(new FileOutputStream(newFile("VID_", ".y4m")), 1 << 20);
                } catch (IOException e) {
                    Log.e("MediaApi", "cannot record", e);
                    return;
                }
                final OutputStream out = recording;
                writer.execute(() -> write(out, "YUV4MPEG2 W" + WIDTH + " H" + HEIGHT + " F" + FPS + ":1 Ip A1:1 C420jpeg\n", null));
            }
            callback.onRecordStart();
        } else {
            closeRecording();
            callback.onRecordStop();
        }
    }

    private static void closeRecording() {
        final OutputStream out = recording;
        recording = null;
        if (out != null) {
            writer.execute(() -> {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("MediaApi", "cannot close the video", e);
                }
            });
        }
    }

    /** A new screen (BaseActivity.onCreate) starts with no picture, no recording, no zoom and no VR. */
    public static void reset() {
        lastFrame = null;
        closeRecording();
        effect = EffectMode.CENTER_INVARIANT;
        params.clear();
        vrOn = false;
    }

    public static void setEffect(EffectItem item) {
        effect = item.mode;
    }

    /** For CENTER_INVARIANT the value is the zoom about the picture's centre (1 = none). */
    public static void setEffectParam(EffectMode mode, float value) {
        params.put(mode, value);
    }

    /** Switches the split (VR) view on or off and reports the new state. */
    public static void toggleVr(VrCallback callback) {
        vrOn = !vrOn;
        if (vrOn) {
            callback.onVrOpened();
        } else {
            callback.onVrClosed();
        }
    }

    /** The renderer's zoom: the parameter of the chosen effect. */
    public static float getScale() {
        Float scale = params.get(effect);
        return scale == null ? 1f : scale;
    }

    public static boolean isVrOn() {
        return vrOn;
    }

    /** Each decoded frame (I420, WIDTH x HEIGHT), from BaseActivity on the main thread. */
    public static void onFrame(final byte[] frame) {
        lastFrame = frame;
        final OutputStream out = recording;
        if (out != null) {
            writer.execute(() -> write(out, "FRAME\n", frame));
        }
    }

    private static void write(OutputStream out, String header, byte[] data) {
        try {
            out.write(header.getBytes(StandardCharsets.US_ASCII));
            if (data != null) {
                out.write(data);
            }
        } catch (IOException e) {
            Log.e("MediaApi", "cannot write the video", e);
        }
    }

    private static File newFile(String prefix, String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(AppUtils.getPath(), prefix + time + suffix);
    }

    /** I420 to an ARGB picture. */
    public static Bitmap toBitmap(byte[] frame) {
        int[] argb = new int[WIDTH * HEIGHT];
        int u = WIDTH * HEIGHT;
        int v = u + u / 4;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int c = (y / 2) * (WIDTH / 2) + x / 2;
                int l = frame[y * WIDTH + x] & 0xff;
                int cb = (frame[u + c] & 0xff) - 128;
                int cr = (frame[v + c] & 0xff) - 128;
                int r = clamp(l + (359 * cr >> 8));
                int g = clamp(l - ((88 * cb + 183 * cr) >> 8));
                int b = clamp(l + (454 * cb >> 8));
                argb[y * WIDTH + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
