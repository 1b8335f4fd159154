// Stand-in for the media SDK's device state: the camera's SD card as the drone reports it (MB).
package com.media.sdk.base;

public class DeviceInfo {
    public static int sdUsed;
    public static int sdTotal;
}
