package com.sj.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The drone's battery bar: progress is the charge in percent, green normally and red in low power.
 * It only shows; touches pass through.
 */
public class VoltageSeekBar extends SeekBar {
    private static final int NORMAL_COLOR = Color.parseColor("#2e7d32");
    private static final int LOW_POWER_COLOR = Color.parseColor("#c62828");

    public VoltageSeekBar(Context context) {
        super(context);
        setLowPower(false);
    }

    public VoltageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLowPower(false);
    }

    public void setLowPower(boolean lowPower) {
        setProgressTintList(ColorStateList.valueOf(lowPower ? LOW_POWER_COLOR : NORMAL_COLOR));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
