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

import com.valdelix.macrochip.sj.hs.fly.R;

import app.follow.DroneApplication;

/**
 * Asks to start the compass calibration that the drone's position depends on. Confirm sends the
 * calibrate command; the drone then reports the steps (event 4039) and the result (4038).
 */
public class LocationDialog extends PopupWindow {

    public LocationDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_location, new FrameLayout(context), false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setWidth(getContentView().getLayoutParams().width); // the layout's width
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DroneApplication.sendCalibrate();
            }
        });
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
