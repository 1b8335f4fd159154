// Stand-in for the media SDK's base screen: the drone camera's live picture under the screen's own layout.
package com.media.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.base.core.application.BaseApplication;

import com.media.sdk.api.MediaApi;
import com.media.sdk.callback.ViewEventListener;
import com.media.sdk.core.VideoLink;

import java.util.concurrent.atomic.AtomicReference;

/**
 * rootLayout is [0 video view, 1 title bar] after onCreate; setContentView puts the screen's
 * layout into contentLayout and adds contentLayout on top of whatever the subclass added to
 * rootLayout meanwhile. While resumed, the drone's picture arrives over TCP at the drone's address
 * (the same host and port number as its UDP link) and each frame goes to onDataReceived on the
 * main thread.
 */
public class BaseActivity extends FragmentActivity {

    /** frameType of every frame: I420. */
    private static final int FRAME_I420 = 0;
    /** Device event: the camera link came back after a break. */
    private static final int EVENT_RECONNECT = 2025;

    public FrameLayout rootLayout;
    public FrameLayout contentLayout;
    private VideoView videoView;
    private TextView titleView;
    private boolean titleEnabled = true;
    private VideoLink videoLink;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicReference<byte[]> pendingFrame = new AtomicReference<>();
    private final Runnable deliverFrame = () -> {
        byte[] frame = pendingFrame.getAndSet(null);
        if (frame != null && videoLink != null) {
            onDataReceived(frame.length, FRAME_I420, frame);
        }
    };

    /** Shows or hides the title bar; may be called before super.onCreate. */
    public void setTitleEnabled(boolean enabled) {
        titleEnabled = enabled;
        if (titleView != null) {
            titleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaApi.reset();
        rootLayout = new FrameLayout(this);
        videoView = new VideoView(this);
        videoView.setBackgroundColor(Color.BLACK);
        rootLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = new TextView(this);
        titleView.setText(getTitle());
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        rootLayout.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setTitleEnabled(titleEnabled);
        contentLayout = new FrameLayout(this);
        super.setContentView(rootLayout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        addContentLayout();
    }

    @Override
    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
        addContentLayout();
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        addContentLayout();
    }

    private void addContentLayout() {
        if (contentLayout.getParent() == null) {
            rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String address = ((BaseApplication) getApplication()).getDroneAddress();
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port = colon < 0 ? BaseApplication.DRONE_PORT : Integer.parseInt(address.substring(colon + 1));
        videoLink = new VideoLink(host, port, new VideoLink.Receiver() {
            @Override
            public void onConnected(boolean again) {
                if (again && BaseActivity.this instanceof ViewEventListener) {
                    mainHandler.post(() -> ((ViewEventListener) BaseActivity.this).onDeviceEvent(EVENT_RECONNECT, null));
                }
            }

            @Override
            public void onFrame(byte[] frame) {
                // Only the newest frame waits for the main thread; older ones are dropped.
                if (pendingFrame.getAndSet(frame) == null) {
                    mainHandler.post(deliverFrame);
                }
            }
        });
        videoLink.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoLink.quit();
        videoLink = null;
    }

    /**
     * One decoded frame of the drone's camera: I420, 1280x720, len bytes. Shown, and kept for
     * photos and recording.
     */
    public void onDataReceived(int len, int frameType, byte[] frame) {
        MediaApi.onFrame(frame);
        videoView.setFrame(frame);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /** Draws the newest frame, zoomed about its centre, twice side by side while VR is on. */
    private static class VideoView extends View {
        private byte[] frame;
        private byte[] shown;
        private Bitmap picture;
        private final Rect target = new Rect();

        VideoView(Context context) {
            super(context);
        }

        void setFrame(byte[] frame) {
            this.frame = frame;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame == null) {
                return;
            }
            if (shown != frame) {
                shown = frame;
                picture = MediaApi.toBitmap(frame);
            }
            int views = MediaApi.isVrOn() ? 2 : 1;
            int w = getWidth() / views;
            for (int i = 0; i < views; i++) {
                canvas.save();
                target.set(i * w, 0, i * w + w, getHeight());
                canvas.clipRect(target);
                float scale = MediaApi.getScale();
                canvas.scale(scale, scale, target.exactCenterX(), target.exactCenterY());
                canvas.drawBitmap(picture, null, target, null);
                canvas.restore();
            }
        }
    }
}
