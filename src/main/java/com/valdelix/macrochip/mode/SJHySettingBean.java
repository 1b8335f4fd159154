package com.valdelix.macrochip.mode;

/**
 * HackFly flight limits (function word 1A), metres.
 */
public class SJHySettingBean {
    public short Limhigh;
    public short Limdistance;
    public short Gohomehigh;
}
