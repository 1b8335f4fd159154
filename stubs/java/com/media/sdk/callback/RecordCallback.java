// Stand-in for the media SDK's recording callback: told when recording has really started or stopped.
package com.media.sdk.callback;

public interface RecordCallback {
    void onRecordStart();

    void onRecordStop();
}
