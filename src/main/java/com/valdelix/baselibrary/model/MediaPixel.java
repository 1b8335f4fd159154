package com.valdelix.baselibrary.model;

/**
 * Picture size asked of the media SDK for a photo or a recording.
 */
public enum MediaPixel {
    P_4K(3840, 2160),
    P_1080(1920, 1080);

    public final int width;
    public final int height;

    MediaPixel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
