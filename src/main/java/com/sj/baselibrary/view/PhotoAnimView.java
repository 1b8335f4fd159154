/*
 * An ImageView that draws a progress ring over its image. setProgress clamps the value and
 * redraws, and onDraw sweeps clockwise from the top by progress percent of a full turn, so 25
 * gives a 90° arc.
 */
package com.sj.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the thumbnail of the photo being saved, with a ring that fills as the save progresses
 * (0 to 100).
 */
public class PhotoAnimView extends ImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int progress;

    public PhotoAnimView(Context context) {
        this(context, null);
    }

    public PhotoAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 draws a full ring and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the 6 px stroke so the ring is not clipped at the view's edges.
        ringRect.set(3, 3, getWidth() - 3, getHeight() - 3);
        // super.onDraw runs first so the ring lies over the image. -90° starts the arc at twelve
        // o'clock.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, ringPaint);
    }
}
