package com.drone.app.support;

import android.app.Activity;
import android.view.WindowManager;

import com.valdelix.baselibrary.utils.FileLogUtils;

/**
 * Take-off and landing of the drone as the flight screen sees them: the screen stays on while
 * the drone flies, and each flight goes to the file log with its length.
 */
public class EventHelper {
    private Activity activity;
    private long takeOffTime;

    public EventHelper(Activity activity) {
        this.activity = activity;
    }

    public void onTakeOff() {
        takeOffTime = System.currentTimeMillis();
        FileLogUtils.write("take off");
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void onLand() {
        if (takeOffTime != 0) {
            FileLogUtils.write("land, flight " + (System.currentTimeMillis() - takeOffTime) / 1000 + " s");
            takeOffTime = 0;
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void release() {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity = null;
        }
    }
}
