/*
 * A title-less dialog showing an icon, a title, a message and a SlideUnLockView. The setters fill
 * views found once in the constructor, so they can be called before show(). Touching outside the
 * dialog cancels it.
 */
package com.sj.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Confirms a risky action (take-off, landing, return home, tracking...): icon, title, message and
 * a bar the user slides to the end. The listener fires on the slide; the caller dismisses.
 */
public class SlideUnlockDialog extends Dialog {
    private ImageView iconImage;
    private TextView titleText;
    private TextView messageText;
    private SlideUnLockView slideView;

    public SlideUnlockDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_slide_unlock);
        setCanceledOnTouchOutside(true);
        iconImage = findViewById(R.id.icon_iv);
        titleText = findViewById(R.id.title_tv);
        messageText = findViewById(R.id.message_tv);
        slideView = findViewById(R.id.slide_view);
    }

    public void setIcon(int resId) {
        iconImage.setImageResource(resId);
        // Made visible here, so without setIcon the icon keeps the visibility the layout gives it.
        iconImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // Writes into the layout's own title view, since the window title is turned off.
        titleText.setText(resId);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setSlideText(int resId) {
        slideView.setText(getContext().getString(resId));
    }

    public void setOnUnlockListener(SlideUnLockView.OnUnlockListener listener) {
        slideView.setOnUnlockListener(listener);
    }
}
