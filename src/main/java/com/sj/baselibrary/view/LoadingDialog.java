/*
 * A centred popup showing a message label. The content is inflated without a parent, so the window
 * wraps it. Because it is focusable and outside-touchable with a background set, a tap outside or
 * the back key closes it, so callers may find it already dismissed.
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
import android.widget.TextView;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * A spinner with a message over the screen. A tap outside closes it.
 */
public class LoadingDialog extends PopupWindow {
    private TextView messageText;

    public LoadingDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        setOutsideTouchable(true);
        messageText = getContentView().findViewById(R.id.message_tv);
    }

    public void setMessage(int resId) {
        // Takes a string resource id rather than text.
        messageText.setText(resId);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
