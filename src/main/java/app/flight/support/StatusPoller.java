/*
 * Sends status and heartbeat commands through DroneApplication and runs one shared Timer that
 * calls queryStatus every five seconds, starting five seconds after startStatusPolling.
 */
package app.flight.support;

import com.valdelix.baselibrary.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.follow.DroneApplication;

public class StatusPoller {
    private static Timer timer;

    public static void sendHeartbeat() {
        DroneApplication.getInstance().sendCommand(new byte[]{});
    }
    public static void queryStatus(){
        LogUtils.debug("--获取状态和容量--");
        DroneApplication.getInstance().sendCommand(new byte[]{});
    }

    /**
     * 开始状态轮询，5秒后开始，每五秒轮询一次
     */
    public static void startStatusPolling() {
        // Cancelling any earlier timer first means repeated starts never leave two polling timers
        // running.
        stopStatusPolling();
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                queryStatus();
            }
        };
        timer.schedule(task,5000,5000);
    }

    public static void stopStatusPolling(){
        if(timer!=null){
            // cancel() stops future runs, while a run already in progress still finishes.
            timer.cancel();
        }
        timer=null;
    }
}
