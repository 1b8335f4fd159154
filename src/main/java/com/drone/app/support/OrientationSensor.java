/*
 * A single shared listener for the rotation vector sensor. start registers it with the app's
 * SensorManager, each reading is turned into a heading from 0 to 360 and passed to the one
 * listener set, and stop unregisters it. The started flag keeps a second start from registering
 * twice, and the listener stays set until it is replaced.
 */
package com.drone.app.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.follow.DroneApplication;

/**
 * The phone's compass heading in degrees (0 = north, clockwise), from the rotation vector sensor.
 */
public class OrientationSensor implements SensorEventListener {
    private static OrientationSensor instance;
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];
    private OrientationListener listener;
    private boolean started;

    public interface OrientationListener {
        void onOrientationChanged(float degrees);
    }

    public static OrientationSensor getInstance() {
        if (instance == null) {
            instance = new OrientationSensor();
        }
        return instance;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        SensorManager manager = sensorManager();
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null && !started) {
            // started stays false if registration fails, so a later start tries again.
            started = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager().unregisterListener(this);
        started = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, angles);
        // angles[0] is the azimuth in radians from -π to π, so a reading of -90 degrees becomes
        // 270.
        float degrees = (float) Math.toDegrees(angles[0]);
        if (degrees < 0) {
            degrees += 360;
        }
        if (listener != null) {
            listener.onOrientationChanged(degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private SensorManager sensorManager() {
        return (SensorManager) DroneApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
    }
}
