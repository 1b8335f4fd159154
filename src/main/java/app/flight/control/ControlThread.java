/*
 * Holds the command values that subclass loops read on every pass; any thread can change them
 * through the setters.
 */
package app.flight.control;

public class ControlThread extends Thread {
    
    protected int stopFlag = 0;
    protected int autoTakeoff = 0;
    protected int autoLand = 0;
    protected int goHome = 0;
    protected int rocker = 64;
    
    protected boolean running = true;
    
    /**
     * Clearing running before the interrupt means the woken loop sees false and exits instead of
     * sending again.
     */
    public void stopRunning() {
        running = false;
        interrupt();
    }
    
    public void setGoHome(int goHome) {
        this.goHome = goHome;
    }
    
    public void setRocker(int rocker) {
        this.rocker = rocker;
    }
    
    public void setAutoTakeoff(int autoTakeoff) {
        this.autoTakeoff = autoTakeoff;
    }
    
    public void setAutoLand(int autoLand) {
        this.autoLand = autoLand;
    }
    
    
}
