// Stand-in for the media SDK's device state: the camera's SD card (MB), as the drone reports it; the drone stand-in reports none.
package com.media.sdk.base;

public class DeviceInfo {
    public static int sdUsed;
    public static int sdTotal;
}
