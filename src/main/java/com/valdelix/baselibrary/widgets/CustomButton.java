package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the flight screens; it dims itself while disabled.
 */
public class CustomButton extends ImageButton {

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
}
