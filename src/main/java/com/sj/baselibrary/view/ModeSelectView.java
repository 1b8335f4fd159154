/*
 * A RecyclerView fixed to a horizontal, non-reversed linear layout. Its items and clicks come from
 * whatever adapter is set on it, and the nested listener type carries the chosen Mode back.
 */
package com.sj.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.core.model.flight.mode.Mode;

/**
 * A horizontal row of modes; ModeSelectAdapter fills it.
 */
public class ModeSelectView extends RecyclerView {

    public interface OnModeSelectedListener {
        void onModeSelected(Mode mode);
    }

    public ModeSelectView(Context context) {
        // Delegates so both constructors install the layout manager.
        this(context, null);
    }

    public ModeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
