/*
 * Nudges the throttle and yaw centre values held statically in DroneApplication by one per press,
 * clamped to 0..255. Each press then sends all stick values through sendStickValues and redraws
 * the offset label. The label shows each value minus 128, so throttle 130 and yaw 125 appear as 2
 * and -3 through trim_format. Because the values live in DroneApplication, a newly built dialog
 * starts out showing the current trim.
 */
package com.sj.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdelix.macrochip.sj.hs.fly.R;

import app.follow.DroneApplication;

/**
 * Trims the centre of the throttle and yaw sticks one step a press (128 is the middle, 0 to 255)
 * and sends the new centres at once. The screen's reset button puts them back to 128.
 */
public class CenterDialog extends PopupWindow {
    private TextView trimText;

    public CenterDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_center, new FrameLayout(context), false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window was created with WRAP_CONTENT. This takes the width from the inflated root's
        // layout params, which exist only because inflate was given a parent (the throwaway
        // FrameLayout) with attachToRoot false.
        setWidth(getContentView().getLayoutParams().width); // the layout's width
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        setOutsideTouchable(true);
        trimText = getContentView().findViewById(R.id.trim_tv);
        // A single listener serves all four buttons and tells them apart by view id.
        View.OnClickListener trimListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.throttle_up_btn) {
                    // The min/max clamp holds the value at the limit, so a press at 255 leaves it
                    // at 255 but still resends.
                    DroneApplication.throttleValue = Math.min(255, DroneApplication.throttleValue + 1);
                } else if (id == R.id.throttle_down_btn) {
                    DroneApplication.throttleValue = Math.max(0, DroneApplication.throttleValue - 1);
                } else if (id == R.id.yaw_right_btn) {
                    DroneApplication.yawValue = Math.min(255, DroneApplication.yawValue + 1);
                } else if (id == R.id.yaw_left_btn) {
                    DroneApplication.yawValue = Math.max(0, DroneApplication.yawValue - 1);
                }
                // Sent on every press, including presses that hit a limit, so the drone always
                // holds the values shown.
                DroneApplication.sendStickValues();
                showTrim();
            }
        };
        getContentView().findViewById(R.id.throttle_up_btn).setOnClickListener(trimListener);
        getContentView().findViewById(R.id.throttle_down_btn).setOnClickListener(trimListener);
        getContentView().findViewById(R.id.yaw_left_btn).setOnClickListener(trimListener);
        getContentView().findViewById(R.id.yaw_right_btn).setOnClickListener(trimListener);
        showTrim();
    }

    private void showTrim() {
        // The label shows the offset from the 128 centre, not the raw value.
        trimText.setText(trimText.getContext().getString(R.string.trim_format,
                DroneApplication.throttleValue - 128, DroneApplication.yawValue - 128));
    }

    public void show(View anchor) {
        // The anchor only supplies the window. The popup sits centred on screen.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
