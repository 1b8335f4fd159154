// Stand-in for the media SDK's capture callback: told when the picture has been taken.
package com.media.sdk.callback;

public interface CaptureCallback {
    void onCaptured();
}
