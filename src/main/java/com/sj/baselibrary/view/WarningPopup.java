package com.sj.baselibrary.view;

import android.app.Activity;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * The distance alarm: the drone is more than 2000 m away.
 */
public class WarningPopup extends TrackingTipView {

    public WarningPopup(Activity activity) {
        super(activity, R.string.distance_warning);
    }
}
