/*
 * Static view helpers that apply one state to each view passed; the varargs forms loop over the
 * array, so an empty call changes nothing.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.view.View;

/**
 * Small static helpers for views: enable, show, hide and dp to px.
 */
public class ViewUtils {

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            setEnabled(view, enabled);
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void hide(View... views) {
        for (View view : views) {
            // GONE rather than INVISIBLE, so hidden views also give up their layout space.
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
