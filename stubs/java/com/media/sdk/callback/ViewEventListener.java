package com.media.sdk.callback;

/**
 * Stand-in for the media SDK's device-event callback: the screen that gets what the drone reports.
 */
public interface ViewEventListener {

    void onDeviceEvent(int type, byte[] data);
}
