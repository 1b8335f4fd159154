package com.valdelix.baselibrary.model;

/**
 * What the drone has told about itself.
 */
public class PlayInfo {

    /** Firmware version; null until the drone reports it. */
    public static volatile String firmwareVer;
}
