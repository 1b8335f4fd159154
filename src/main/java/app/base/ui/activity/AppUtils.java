package app.base.ui.activity;

import com.photoalbum.activity.MediaActivity;

/**
 * App-level values of the welcome and flight screens.
 */
public class AppUtils {

    /** What the album shows: photos and videos. */
    public static int mediaType = MediaActivity.TYPE_ALL;

    /**
     * True once a product warranty registration is recorded. The app records none, so it stays false.
     */
    public static boolean isWarrantyValid() {
        return false;
    }
}
