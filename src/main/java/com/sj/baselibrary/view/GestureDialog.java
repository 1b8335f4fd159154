/*
 * A popup with three buttons whose clicks are handled entirely by the caller; each setter installs
 * the given listener on one button. setFlying changes only the location button's enabled state.
 * The content is inflated with no parent, so the root's layout attributes are dropped and the
 * window wraps the content.
 */
package com.sj.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * The camera (PTZ) menu: speed level, compass calibration and trim, each handed to the screen's
 * listener. Compass calibration is offered only on the ground: setFlying(true) turns
 * it off.
 */
public class GestureDialog extends PopupWindow {
    private View selectButton;
    private View locationButton;
    private View centerButton;

    public GestureDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_gesture, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        setOutsideTouchable(true);
        // The button references are kept so listeners can be attached after construction.
        selectButton = getContentView().findViewById(R.id.select_btn);
        locationButton = getContentView().findViewById(R.id.location_btn);
        centerButton = getContentView().findViewById(R.id.center_btn);
    }

    public void setOnSelectListener(View.OnClickListener listener) {
        selectButton.setOnClickListener(listener);
    }

    public void setOnLocationListener(View.OnClickListener listener) {
        locationButton.setOnClickListener(listener);
    }

    public void setOnCenterListener(View.OnClickListener listener) {
        centerButton.setOnClickListener(listener);
    }

    public void setFlying(boolean flying) {
        // This enables and disables the button only. A listener already set stays in place and
        // works again once flying is false.
        locationButton.setEnabled(!flying);
    }

    public void show(View anchor) {
        // The anchor only supplies the window. The popup sits centred on screen.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
