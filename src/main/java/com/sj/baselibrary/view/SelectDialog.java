/*
 * A focusable popup with a seek bar that picks the drone speed level. Bar progress is the level
 * minus one. Dragging only updates the label; letting go stores the level in
 * DroneApplication.speedLevel and sends it once. Call show to centre it over an anchor's window.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.macrochip.sj.hs.fly.R;

import app.follow.DroneApplication;

/**
 * Picks the drone's speed level, 1 to 10. The level is kept in DroneApplication.speedLevel and
 * sent when the bar is let go.
 */
public class SelectDialog extends PopupWindow {
    private TextView levelText;

    public SelectDialog(Context context) {
        // Inflating against a throwaway FrameLayout without attaching gives the root view layout
        // params, which the next line reads; with a null parent they would be missing.
        super(LayoutInflater.from(context).inflate(R.layout.dialog_select, new FrameLayout(context), false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setWidth(getContentView().getLayoutParams().width); // the layout's width
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        setOutsideTouchable(true);
        levelText = getContentView().findViewById(R.id.speed_level_tv);
        SeekBar levelBar = getContentView().findViewById(R.id.speed_level_sb);
        // Progress 0 is level 1.
        levelBar.setProgress(DroneApplication.speedLevel - 1);
        levelText.setText(context.getString(R.string.speed_level_format, DroneApplication.speedLevel));
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label only: progress 4 reads as level 5, but nothing is stored until the touch
                // ends.
                levelText.setText(context.getString(R.string.speed_level_format, progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs once per drag, so the drone gets one command per change instead of one per
                // step.
                DroneApplication.speedLevel = seekBar.getProgress() + 1;
                DroneApplication.sendSpeedLevel(DroneApplication.speedLevel);
            }
        });
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
