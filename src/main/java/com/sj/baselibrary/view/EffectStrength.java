package com.sj.baselibrary.view;

/**
 * The strength of the live effect, shared by the effect popup's bar and the screen. For the
 * centre zoom it is the zoom factor, 1.0 (none) to 5.0.
 */
public class EffectStrength {
    private static EffectStrength instance;
    private float value = 1f;
    private OnChangeListener onChangeListener;

    public interface OnChangeListener {
        void onChange(float value);
    }

    public static EffectStrength getInstance() {
        if (instance == null) {
            instance = new EffectStrength();
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        if (onChangeListener != null) {
            onChangeListener.onChange(value);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
