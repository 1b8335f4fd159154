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

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Call on the main thread; callbacks come on it too. Pictures and videos go into the app's media
 * folder (AppUtils.getPath()): IMG_*.jpg, and VID_*.avi (RIFF AVI, one video stream of WIDTH x
 * HEIGHT at FPS, no sound track). The frames go in as they come, uncompressed I420 ('00db' chunks,
 * fourcc I420), which is less to write than a JPEG of each frame: no conversion on the way. The
 * header's sizes and frame counts are set when the recording stops; there is no idx1 index. RIFF
 * sizes are 32 bits, so a file holds about five minutes (1.4 MB a frame).
 */
public class MediaApi {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    /** Frames per second of the drone's feed, written into the video header. */
    public static final int FPS = 10;

    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static byte[] lastFrame;
    private static RandomAccessFile recording;
    /** Frames written to the open video file; used on the writer thread only. */
    private static int frames;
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
                    recording = new RandomAccessFile(newFile("VID_", ".avi"), "rw");
                } catch (IOException e) {
                    Log.e("MediaApi", "cannot record", e);
                    return;
                }
                final RandomAccessFile out = recording;
                final int size = WIDTH * HEIGHT * 3 / 2;
                // RIFF AVI, hdrl (avih, strl with strh and strf: BITMAPINFOHEADER), then the movi list
                // the frames go into; its size, the RIFF size and the frame counts are set on close.
                writer.execute(() -> {
                    frames = 0;
                    write(out, riff("RIFF", 0, "AVI ", "LIST", 192, "hdrl",
                            "avih", 56, 1000000 / FPS, size * FPS, 0, 0, 0, 0, 1, size + 8, WIDTH, HEIGHT, 0, 0, 0, 0,
                            "LIST", 116, "strl",
                            "strh", 56, "vids", "I420", 0, 0, 0, 1, FPS, 0, 0, size + 8, -1, 0,
                            (short) 0, (short) 0, (short) WIDTH, (short) HEIGHT,
                            "strf", 40, 40, WIDTH, HEIGHT, (short) 1, (short) 12, "I420", size, 0, 0, 0, 0,
                            "LIST", 0, "movi"), null);
                });
            }
            callback.onRecordStart();
        } else {
            closeRecording();
            callback.onRecordStop();
        }
    }

    private static void closeRecording() {
        final RandomAccessFile out = recording;
        recording = null;
        if (out != null) {
            writer.execute(() -> {
                try {
                    int length = (int) out.length();
                    patch(out, 4, length - 8);
                    patch(out, 48, frames); // avih: total frames
                    patch(out, 140, frames); // strh: length
                    patch(out, 216, length - 220); // the movi list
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
        final RandomAccessFile out = recording;
        if (out != null) {
            writer.execute(() -> {
                frames++;
                write(out, riff("00db", frame.length), frame);
            });
        }
    }

    private static void write(RandomAccessFile out, byte[] header, byte[] data) {
        try {
            out.write(header);
            if (data != null) {
                out.write(data);
            }
        } catch (IOException e) {
            Log.e("MediaApi", "cannot write the video", e);
        }
    }

    /** RIFF fields, little-endian: a String is a fourcc, a Short two bytes, an Integer four. */
    private static byte[] riff(Object... fields) {
        ByteBuffer b = ByteBuffer.allocate(4 * fields.length).order(ByteOrder.LITTLE_ENDIAN);
        for (Object field : fields) {
            if (field instanceof String) {
                b.put(((String) field).getBytes(StandardCharsets.US_ASCII));
            } else if (field instanceof Short) {
                b.putShort((Short) field);
            } else {
                b.putInt((Integer) field);
            }
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    private static void patch(RandomAccessFile out, long at, int value) throws IOException {
        out.seek(at);
        out.writeInt(Integer.reverseBytes(value));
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
