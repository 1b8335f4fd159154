package app.flight.control;

import android.os.Handler;
import android.os.Message;

import com.valdelix.macrochip.sdk.JNIManage;

public class YuvFrameThread extends Thread {
    
    private volatile byte[] frameData;
    private int frameOffset;
    private int frameLength;
    private int[] result = new int[4];
    
    private int[] target = new int[4];
    
    private Handler handler;
    private boolean refresh;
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
    
    /**
     * Forces the next frame to pass the new target to native code.
     */
    public void setTarget(int[] target) {
        this.target = target;
        this.refresh = true;
    }
    
    /**
     * Stores the caller's array by reference; the loop reads it later from this thread.
     */
    public void setFrame(byte[] dStream, int frameIndex, int frameSize) {
        this.frameData = dStream;
        this.frameOffset = frameIndex;
        this.frameLength = frameSize;
    }
    
    @Override
    public void run() {
        super.run();
        // A frame is processed once; frameData is cleared afterwards.
        while (running) {
            if (frameData != null) {
                long st = System.currentTimeMillis();
                boolean success = JNIManage.setYUVData(frameData, frameOffset, frameLength, result, refresh, target);
                // refresh is cleared only on success, so a new target is passed again with each
                // later frame until one succeeds.
                if (success) {
                    refresh = false;
                    handler.sendEmptyMessage(180600);
                }
                // The same result array is sent every time and is refilled by the next frame.
                // 180601 carries it, and 180602 carries the elapsed milliseconds as a Long.
                Message msgFour = new Message();
                msgFour.obj = result;
                msgFour.what = 180601;
                handler.sendMessage(msgFour);
                
                // 单帧处理耗时
                long et = System.currentTimeMillis() - st;
                Message msgThree = new Message();
                msgThree.obj = et;
                msgThree.what = 180602;
                handler.sendMessage(msgThree);
                frameData = null;
            } else {
                // 等待下一帧
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
