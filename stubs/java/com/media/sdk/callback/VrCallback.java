// Stand-in for the media SDK's VR (split view) callback: reports the state after a toggle.
package com.media.sdk.callback;

public interface VrCallback {
    void onVrOpened();

    void onVrClosed();
}
