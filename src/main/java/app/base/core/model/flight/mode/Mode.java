package app.base.core.model.flight.mode;

/**
 * 模式 (the modes ModeSelectAdapter offers); SOURCE, the original picture, is the default selection.
 */
public enum Mode {
    SOURCE
}
