// Stand-in for the media SDK's photo-saving listener: start (with a thumbnail), progress, end.
package com.media.sdk.callback;

import android.graphics.Bitmap;

public interface PhotoSaveListener {
    void onProgress(int progress);

    void onStart(Bitmap thumbnail);

    void onComplete();
}
