package com.sj.baselibrary.view;

import android.app.AlertDialog;
import android.content.Context;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Asks for the drone to be set on level ground while its level (gyro) calibration is due.
 */
public class LevelCalibDialog extends AlertDialog {

    public LevelCalibDialog(Context context) {
        super(context);
        setTitle(R.string.level_calib_title);
        setMessage(context.getString(R.string.level_calib_message));
    }
}
