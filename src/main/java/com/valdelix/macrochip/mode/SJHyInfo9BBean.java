/*
 * Read-only reading of four stick values: the no-argument constructor leaves all four at 128, the
 * centre, and the four-argument one stores whatever it is given with no range check.
 */
package com.valdelix.macrochip.mode;

/**
 * HackFly telemetry 9B: the remote's sticks, 0..255, centre 128.
 */
public class SJHyInfo9BBean {
    /**
     * These defaults apply only when the no-argument constructor is used.
     */
    private int thor = 128;
    private int yaw = 128;
    private int pitch = 128;
    private int roll = 128;

    public SJHyInfo9BBean() {
    }

    public SJHyInfo9BBean(int thor, int yaw, int pitch, int roll) {
        this.thor = thor;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public int getThor() {
        return thor;
    }

    public int getYaw() {
        return yaw;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }

    @Override
    public String toString() {
        return "SJHyInfo9BBean{thor=" + thor + ", yaw=" + yaw + ", pitch=" + pitch + ", roll=" + roll + '}';
    }
}
