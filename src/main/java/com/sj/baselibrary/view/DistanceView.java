package com.sj.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Distance scale of the map; maxDistance (m) is the flight-distance limit it shows against.
 */
public class DistanceView extends View {

    public static int maxDistance = 300;

    public DistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
