/*
 * A lazily created singleton around one PopupWindow whose content is inflated on the first show,
 * using the anchor's context; later shows reuse it. The centre button dismisses the popup and then
 * passes a new EffectItem in CENTER_INVARIANT mode to the listener. The seek bar maps progress p
 * to strength 1 + p/10 and writes it into the EffectStrength singleton, which forwards it to its
 * own listener. release() dismisses the popup and drops the instance, so the next getInstance
 * builds a fresh popup with the next screen's context.
 */
package com.sj.baselibrary.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.media.sdk.effect.base.model.EffectItem;
import com.media.sdk.effect.param.EffectMode;
import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * The live-effect menu: picking the centre zoom hands its EffectItem to the listener, and the bar
 * sets EffectStrength (1.0 to 5.0 in steps of 0.1). One popup for the screen, built on first show.
 */
public class EffectPopup {
    private static EffectPopup instance;
    private PopupWindow popupWindow;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(EffectItem item);
    }

    /**
     * Only the wrapper is created here. The window itself waits for the first show, which needs an
     * anchor's context.
     */
    public static EffectPopup getInstance() {
        if (instance == null) {
            instance = new EffectPopup();
        }
        return instance;
    }

    public static void release() {
        // The popup is dismissed only if show ever built it. The listener goes with the dropped
        // instance, so callers must set it again.
        if (instance != null && instance.popupWindow != null) {
            instance.popupWindow.dismiss();
        }
        instance = null;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show(View anchor) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_effect,
                    new FrameLayout(anchor.getContext()), false);
            // The width comes from the root's layout params, which are set because inflate
            // received a parent root.
            popupWindow = new PopupWindow(contentView,
                    contentView.getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
            popupWindow.setOutsideTouchable(true);
            contentView.findViewById(R.id.effect_center_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs.
                    popupWindow.dismiss();
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(new EffectItem(EffectMode.CENTER_INVARIANT));
                    }
                }
            });
            SeekBar strengthBar = contentView.findViewById(R.id.effect_strength_sb);
            // This is the inverse of the bar mapping: a strength of 2.5 gives progress round(1.5 ×
            // 10) = 15. It runs only when the popup is built.
            strengthBar.setProgress(Math.round((EffectStrength.getInstance().getValue() - 1) * 10));
            strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The fromUser check skips the setProgress call above, so building the bar
                    // never writes the strength back.
                    if (fromUser) {
                        // For example, progress 15 gives 1 + 1.5 = 2.5.
                        EffectStrength.getInstance().setValue(1 + progress / 10f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
