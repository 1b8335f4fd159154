package com.valdelix.macrochip.sdk;

/**
 * Stand-in for the native tracker and gesture library: tracks a box on the luma of 1280x720 frames
 * by a small block search near its last place.
 */
public class JNIManage {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    /** Search radius (pixels) around the last place. */
    private static final int RADIUS = 16;
    /** Sample step inside the box. */
    private static final int STEP = 4;
    /** Mean absolute luma difference above which the box counts as lost. */
    private static final int LOST = 40;

    private static String handFilePath;

    /** The target last started on, and the box where it is now. */
    private static int[] given;
    private static int[] held;
    private static byte[] template;

    public static void initHandFilePath(String path) {
        handFilePath = path;
    }

    /**
     * With refresh and a target other than the one held, starts on that target. While tracking,
     * writes the box {x, y, w, h} into result. Returns true when the box is lost (tracking stops);
     * leaves result zero and returns false while it tracks nothing.
     */
    public static synchronized boolean setYUVData(byte[] frame, int offset, int length, int[] result,
                                                  boolean refresh, int[] target) {
        if (frame == null || length < WIDTH * HEIGHT || offset < 0 || offset + WIDTH * HEIGHT > frame.length) {
            return false;
        }
        if (refresh && target != null && target[2] > 0 && target[3] > 0
                && !java.util.Arrays.equals(given, target)) {
            given = target.clone();
            held = clamp(target.clone());
            template = sample(frame, offset, held[0], held[1], held[2], held[3]);
        }
        if (held == null) {
            java.util.Arrays.fill(result, 0);
            return false;
        }
        int bestX = held[0], bestY = held[1];
        long best = Long.MAX_VALUE;
        for (int dy = -RADIUS; dy <= RADIUS; dy += 2) {
            for (int dx = -RADIUS; dx <= RADIUS; dx += 2) {
                int x = held[0] + dx, y = held[1] + dy;
                if (x < 0 || y < 0 || x + held[2] > WIDTH || y + held[3] > HEIGHT) continue;
                long d = difference(frame, offset, x, y);
                if (d < best) {
                    best = d;
                    bestX = x;
                    bestY = y;
                }
            }
        }
        if (best / template.length > LOST) {
            given = null;
            held = null;
            template = null;
            java.util.Arrays.fill(result, 0);
            return true;
        }
        held[0] = bestX;
        held[1] = bestY;
        template = sample(frame, offset, bestX, bestY, held[2], held[3]);
        System.arraycopy(held, 0, result, 0, 4);
        return false;
    }

    private static int[] clamp(int[] box) {
        box[2] = Math.min(box[2], WIDTH);
        box[3] = Math.min(box[3], HEIGHT);
        box[0] = Math.max(0, Math.min(box[0], WIDTH - box[2]));
        box[1] = Math.max(0, Math.min(box[1], HEIGHT - box[3]));
        return box;
    }

    private static byte[] sample(byte[] frame, int offset, int x, int y, int w, int h) {
        byte[] s = new byte[((w + STEP - 1) / STEP) * ((h + STEP - 1) / STEP)];
        int i = 0;
        for (int yy = 0; yy < h; yy += STEP) {
            for (int xx = 0; xx < w; xx += STEP) {
                s[i++] = frame[offset + (y + yy) * WIDTH + x + xx];
            }
        }
        return s;
    }

    private static long difference(byte[] frame, int offset, int x, int y) {
        long d = 0;
        int i = 0;
        for (int yy = 0; yy < held[3]; yy += STEP) {
            for (int xx = 0; xx < held[2]; xx += STEP) {
                d += Math.abs((frame[offset + (y + yy) * WIDTH + x + xx] & 0xFF) - (template[i++] & 0xFF));
            }
        }
        return d;
    }
}
