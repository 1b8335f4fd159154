/*
 * A SeekBar laid upright by swapping width and height when measuring and sizing, and by turning
 * the canvas a quarter turn. Its own touch handling maps the y position to progress, but only
 * while setCanTouch(true) is set and the view is enabled.
 */
package com.sj.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn upright: 0 at the bottom, max at the top. It takes touches only while
 * setCanTouch(true); otherwise it only shows the progress set from code.
 */
public class VerticalSeekBar extends SeekBar {
    private boolean canTouch = false;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar gets the height as its width, so its track spans the tall side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by the height puts the base bar's start at the bottom
        // edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // The touch is clamped to the view. With height 200, max 100 and y 50,
                    // progress is round(100 * 150 / 200) = 75.
                    float y = Math.max(0, Math.min(height, event.getY()));
                    // The top edge is max and the bottom edge is 0.
                    setProgress(Math.round(getMax() * (height - y) / height));
                    // Re-runs the swapped size handling so the base bar places its thumb for the
                    // new progress.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
