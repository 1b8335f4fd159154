// Stand-in for the media SDK's photo saver: writes a captured picture as JPEG, reporting start (with a thumbnail) and end.
package com.media.sdk.core.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.media.sdk.callback.PhotoSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoSaver {

    private static final PhotoSaver instance = new PhotoSaver();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private PhotoSaveListener listener;

    public static PhotoSaver getInstance() {
        return instance;
    }

    public void setListener(PhotoSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Call on the main thread: onStart gets a small copy at once, the file is written in the
     * background, then onProgress(100) and onComplete follow on the main thread.
     */
    public void save(final Bitmap picture, final File file) {
        if (listener != null) {
            listener.onStart(Bitmap.createScaledBitmap(picture, 320, 320 * picture.getHeight() / picture.getWidth(), true));
        }
        writer.execute(() -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Log.e("PhotoSaver", "cannot write " + file, e);
            }
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onProgress(100);
                    listener.onComplete();
                }
            });
        });
    }
}
