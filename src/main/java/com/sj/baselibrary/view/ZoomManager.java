package com.sj.baselibrary.view;

/**
 * Holds the current digital zoom of the video, 1.0 (none) to 5.0. The callers keep it in range.
 */
public class ZoomManager {
    private static ZoomManager instance;
    private float zoom = 1f;

    public static ZoomManager getInstance() {
        if (instance == null) {
            instance = new ZoomManager();
        }
        return instance;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
