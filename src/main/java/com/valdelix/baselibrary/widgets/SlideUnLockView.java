/*
 * Draws a dark rounded track with centred text and a green circular thumb as tall as the view.
 * onTouchEvent moves thumbX while a drag that began on the thumb lasts, and onDraw paints the
 * thumb from thumbX. On release or cancel the thumb is reset to the left end before the listener
 * is told, so the callback sees a control that is already reset.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to confirm: the thumb is dragged from the left end of the track; released at the right end
 * it fires onUnlock, released anywhere else it springs back.
 */
public class SlideUnLockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private OnUnlockListener listener;
    /**
     * Left edge of the thumb in pixels, kept within 0..width - height by the move handler.
     */
    private float thumbX;
    private boolean dragging;

    public SlideUnLockView(Context context) {
        super(context);
    }

    public SlideUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    private float thumbSize() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - thumbSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= thumbX + thumbSize();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The finger holds the thumb's centre: in a 400x50 view a touch at x=200 puts
                    // thumbX at 175, and the result is clamped to 0..350.
                    thumbX = Math.max(0, Math.min(end, event.getX() - thumbSize() / 2));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is 90% of the track: with end 350, thumbX must reach 315, and a
                // CANCEL never unlocks.
                boolean unlocked = dragging && event.getAction() == MotionEvent.ACTION_UP && thumbX >= end * 0.9f;
                dragging = false;
                thumbX = 0;
                invalidate();
                if (unlocked && listener != null) {
                    listener.onUnlock();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // A baseline at 64% of the height with text 40% high roughly centres the label vertically.
        canvas.drawText(text.toString(), getWidth() / 2f, h * 0.64f, paint);
        paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        canvas.drawCircle(thumbX + h / 2, h / 2, h / 2, paint);
    }

    public interface OnUnlockListener {
        void onUnlock();
    }
}
