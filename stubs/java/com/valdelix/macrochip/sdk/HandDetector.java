// Stand-in for the native hand-gesture detector (loaded from the hand_file models): a skin-colour test on the frame.
package com.valdelix.macrochip.sdk;

public class HandDetector {

    /**
     * True when a hand is held up to the camera: at least a twentieth of the picture has skin
     * chroma (U 77..127, V 133..173). The frame is I420: Y plane, then U, then V at half size.
     */
    public static boolean detect(byte[] frame, int width, int height) {
        int chroma = (width / 2) * (height / 2);
        int u = width * height;
        int v = u + chroma;
        if (frame == null || frame.length < v + chroma) {
            return false;
        }
        int skin = 0;
        for (int i = 0; i < chroma; i++) {
            int cb = frame[u + i] & 0xff;
            int cr = frame[v + i] & 0xff;
            if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                skin++;
            }
        }
        return skin * 20 >= chroma;
    }
}
