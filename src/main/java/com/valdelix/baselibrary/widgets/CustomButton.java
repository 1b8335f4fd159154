package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the flight screens; it dims itself while disabled. Its placeholder image carries
 * no picture, so it shows its contentDescription over the image as its word.
 */
public class CustomButton extends ImageButton {

    private final TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // white on a black outline, readable on any placeholder colour
        float density = getResources().getDisplayMetrics().density;
        wordPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        wordPaint.setStrokeWidth(2.5f * density);
        StaticLayout lines = new StaticLayout(word, wordPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        canvas.translate(0, (getHeight() - lines.getHeight()) / 2f);
        wordPaint.setStyle(Paint.Style.STROKE);
        wordPaint.setColor(Color.BLACK);
        lines.draw(canvas);
        wordPaint.setStyle(Paint.Style.FILL);
        wordPaint.setColor(Color.WHITE);
        lines.draw(canvas);
        canvas.restore();
    }
}
