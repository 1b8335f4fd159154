package com.sj.baselibrary.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * A tip banner at the top of the screen. It does not take focus, so the screen stays usable while
 * it shows; the screen closes it.
 */
public class TrackingTipView extends PopupWindow {

    public TrackingTipView(Context context, int textResId) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) getContentView().findViewById(R.id.tip_tv)).setText(textResId);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
