package com.sj.baselibrary.view;

import android.app.AlertDialog;
import android.content.Context;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Guides the compass calibration through the steps the drone reports: 3 turn it level (XY axis),
 * 4 turn it nose down (Z axis); any other step says the calibration is under way.
 */
public class CompassCalibDialog extends AlertDialog {

    public CompassCalibDialog(Context context) {
        super(context);
        setTitle(R.string.compass_calib_title);
        setStep(0);
    }

    public void setStep(int step) {
        switch (step) {
            case 3:
                setMessage(getContext().getString(R.string.compass_calib_xy));
                break;
            case 4:
                setMessage(getContext().getString(R.string.compass_calib_z));
                break;
            default:
                setMessage(getContext().getString(R.string.compass_calib_start));
                break;
        }
    }
}
