/*
 * Plain mutable holder whose public int fields carry no range checks; a fresh instance starts them
 * all at 0, not at the centre values noted below.
 */
package com.valdelix.macrochip.mode;

/**
 * HackFly control stream (function word 01): sticks 0..255 (centre 128), trims (centre 32), one-shot flags 0/1.
 */
public class LGControlHyBean {
    public int rocker1;
    public int rocker2;
    public int rocker3;
    public int rocker4;
    public int leftRightTrim;
    public int upDownTrim;
    public int ctrlPanel;
    public int display;
    public int goHome;
    public int stop;
    public int autoTakeoff;
    public int autoLand;
    public int followMe;
    public int circleFly;
    public int publicFly;
    public int gpsMode;
    public int video;
    public int visionFollow;
}
