package app.flight.support;

/**
 * Turns the tracker's box into the yaw rocker (64 is the stick centre, 0..127).
 */
public class TrackUtils {
    private static final int FRAME_CENTRE = 640;   // 1280 wide frames
    private static final int DEAD_BAND = 40;       // pixels around the centre that need no turn
    private static int lastRocker = 64;

    /**
     * Forgets the smoothing state, so the next box starts from the centre.
     */
    public static void reset() {
        lastRocker = 64;
    }

    /**
     * @param centreX horizontal centre of the box in frame pixels
     */
    public static int toRocker(int centreX) {
        int offset = centreX - FRAME_CENTRE;
        if (Math.abs(offset) < DEAD_BAND) {
            offset = 0;
        }
        // The edge of the frame gives 40 steps off centre; half of each change is taken at once.
        int target = 64 + offset / 16;
        lastRocker = Math.max(0, Math.min(127, (lastRocker + target) / 2));
        return lastRocker;
    }
}
