/*
 * Runs frames through JNIManage.setYUVData on its own thread and reports to a Handler. setFrame
 * hands over a frame, and a frame set before the loop takes the previous one replaces it. After
 * each call the loop posts 180600 on success, then 180601 and 180602 on every call, clears
 * frameData, and polls every 5 ms while no frame is waiting. setTarget passes a new target and
 * requests a refresh.
 */
package app.flight.control;

import android.os.Handler;
import android.os.Message;

import com.valdelix.macrochip.sdk.JNIManage;

public class YuvFrameThread extends Thread {
    
    private volatile byte[] frameData;
    private volatile int frameOffset;
    private volatile int frameLength;
    /**
     * The native call fills this array, and it is reused for every frame.
     */
    private int[] result = new int[4];
    
    private volatile int[] target = new int[4];
    
    private Handler handler;
    private volatile boolean refresh;
    private volatile boolean running = true;
    
    public YuvFrameThread(Handler handler) {
        this.handler = handler;
    }
    
    public void stopThread() {
        running = false;
    }
    
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
    
    public void setTarget(int[] target) {
        this.target = target;
        this.refresh = true;
    }
    
    public void setFrame(byte[] frameData, int frameOffset, int frameLength) {
        this.frameData = frameData;
        this.frameOffset = frameOffset;
        this.frameLength = frameLength;
    }
    
    @Override
    public void run() {
        super.run();
        while (running) {
            if (frameData != null) {
                long startTime = System.currentTimeMillis();
                boolean success = JNIManage.setYUVData(frameData, frameOffset, frameLength, result, refresh, target);
                if (success) {
                    // refresh is cleared only on success, so a failed call keeps the refresh
                    // request for the next frame.
                    refresh = false;
                    handler.sendEmptyMessage(180600);
                }
                // 180601 carries a copy of the result, as the next frame refills the array, and
                // 180602 carries the elapsed milliseconds as a Long.
                Message resultMsg = new Message();
                resultMsg.obj = result.clone();
                resultMsg.what = 180601;
                handler.sendMessage(resultMsg);
                
                // 单帧处理耗时
                long elapsed = System.currentTimeMillis() - startTime;
                Message timeMsg = new Message();
                timeMsg.obj = elapsed;
                timeMsg.what = 180602;
                handler.sendMessage(timeMsg);
                frameData = null;
            } else {
                // 等待下一帧
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the thread. stopThread only clears
                    // running, so the loop exits after the current frame or within one 5 ms wait.
                    return;
                }
            }
        }
    }
}
