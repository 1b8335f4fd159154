package com.sj.baselibrary.model;

/**
 * The drone's protocol.
 */
public enum ProtocolEnum {
    HACK_FLY, VISON, SJ
}
