/*
 * Turns a finger drag into a selection rectangle and paints two boxes: drawRect, the yellow box
 * being dragged, and followRect, the green box set by the tracker. Touches are consumed only while
 * touchEnabled is set, and setTouch(false) drops any drag in progress. On release, a box at least
 * MIN_SIZE on both sides sets selected and goes to onSelect as left, top, width and height in view
 * pixels. A smaller box is discarded, and if a selection existed it also clears followRect and
 * fires onCancel. setFollowRect hides the dragged box so only the tracker's box remains, and
 * clear() resets the selection and both boxes.
 */
package com.sj.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the video. While touch is enabled the user drags a box around the target;
 * releasing it reports the box through onSelect. A tap without a drag, after a box was chosen,
 * reports onCancel. The tracker's current box, given through setFollowRect, is drawn until clear().
 */
public class FollowOverlayView extends View {
    /** A drag smaller than this on either side counts as a tap. */
    private static final int MIN_SIZE = 20;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect drawRect = new Rect();
    private final Rect followRect = new Rect();
    private boolean touchEnabled = false;
    private boolean drawing = false;
    /**
     * Set when a box is reported and reset by a cancelling tap or clear(). It decides whether a
     * short tap means cancel.
     */
    private boolean selected = false;
    /**
     * The corner where the finger went down. The box spans from here to the current point.
     */
    private int startX;
    private int startY;
    private OnFollowListener onFollowListener;

    public interface OnFollowListener {
        void onSelect(int x, int y, int width, int height);

        void onCancel();
    }

    public FollowOverlayView(Context context) {
        super(context);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
    }

    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    public void setTouch(boolean touch) {
        touchEnabled = touch;
        if (!touch) {
            drawing = false;
            drawRect.setEmpty();
            invalidate();
        }
    }

    public void setFollowRect(Rect rect) {
        followRect.set(rect);
        // The dragged box gives way to the tracker's box once the tracker answers.
        drawRect.setEmpty();
        invalidate();
    }

    public void clear() {
        selected = false;
        followRect.setEmpty();
        drawRect.setEmpty();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false lets touches pass through to the views below while selection is off.
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The drawing flag guards MOVE and UP, so a gesture cut off by ACTION_CANCEL or
                // setTouch(false) is not finished as a drag.
                drawing = true;
                startX = x;
                startY = y;
                drawRect.set(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // min/max normalise the corners, so dragging up or to the left still gives a
                    // positive width and height.
                    drawRect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    break;
                }
                drawing = false;
                drawRect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                // For example, a drag from (100,100) to (110,300) is 10 wide, below 20, so it
                // counts as a tap.
                if (drawRect.width() < MIN_SIZE || drawRect.height() < MIN_SIZE) {
                    drawRect.setEmpty();
                    // A tap with nothing selected only clears the yellow box.
                    if (selected) {
                        selected = false;
                        followRect.setEmpty();
                        if (onFollowListener != null) {
                            onFollowListener.onCancel();
                        }
                    }
                } else {
                    // drawRect stays filled, so the yellow box remains until setFollowRect or
                    // clear replaces it.
                    selected = true;
                    if (onFollowListener != null) {
                        onFollowListener.onSelect(drawRect.left, drawRect.top, drawRect.width(), drawRect.height());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                drawRect.setEmpty();
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so MOVE and UP keep arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawRect.isEmpty()) {
            // One paint is shared, so its colour is set before each box is drawn.
            boxPaint.setColor(Color.YELLOW);
            canvas.drawRect(drawRect, boxPaint);
        }
        if (!followRect.isEmpty()) {
            boxPaint.setColor(Color.GREEN);
            canvas.drawRect(followRect, boxPaint);
        }
    }
}
