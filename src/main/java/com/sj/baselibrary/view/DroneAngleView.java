package com.sj.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small radar: the phone in the middle, its heading up, and the drone drawn where it is from the
 * phone (bearing, and distance up to the rim at MAX_RANGE metres) with an arrow along the drone's
 * own heading. The distance the screen reports is written under it.
 */
public class DroneAngleView extends View {
    private static final float MAX_RANGE = 300f;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint phonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dronePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private Location phoneLocation;
    private int orientation;
    private float distance;
    private float droneAngle;
    private double droneLatitude;
    private double droneLongitude;

    public DroneAngleView(Context context) {
        this(context, null);
    }

    public DroneAngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.WHITE);
        phonePaint.setColor(Color.parseColor("#1565c0"));
        dronePaint.setColor(Color.parseColor("#2e7d32"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24);
    }

    /** The phone's position. */
    public void setLocation(Location location) {
        phoneLocation = location;
        invalidate();
    }

    /** The phone's heading in degrees. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    /** The distance to show, in the screen's unit. */
    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    /** The drone's heading in degrees. */
    public void setDroneAngle(float droneAngle) {
        this.droneAngle = droneAngle;
        invalidate();
    }

    /** The drone's position. */
    public void updateLocation(double latitude, double longitude) {
        droneLatitude = latitude;
        droneLongitude = longitude;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 4;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        canvas.drawCircle(cx, cy, radius / 10, phonePaint);
        float droneX = cx;
        float droneY = cy;
        if (phoneLocation != null && (droneLatitude != 0 || droneLongitude != 0)) {
            float[] result = new float[2];
            Location.distanceBetween(phoneLocation.getLatitude(), phoneLocation.getLongitude(),
                    droneLatitude, droneLongitude, result);
            // Bearing from the phone, turned so that the phone's heading points up.
            double angle = Math.toRadians(result[1] - orientation);
            float r = radius * Math.min(result[0], MAX_RANGE) / MAX_RANGE;
            droneX = cx + (float) (r * Math.sin(angle));
            droneY = cy - (float) (r * Math.cos(angle));
        }
        canvas.save();
        canvas.rotate(droneAngle - orientation, droneX, droneY);
        float size = radius / 6;
        arrow.reset();
        arrow.moveTo(droneX, droneY - size);
        arrow.lineTo(droneX + size * 0.6f, droneY + size * 0.6f);
        arrow.lineTo(droneX - size * 0.6f, droneY + size * 0.6f);
        arrow.close();
        canvas.drawPath(arrow, dronePaint);
        canvas.restore();
        canvas.drawText(String.format("%.1f", distance), cx, cy + radius / 2, textPaint);
    }
}
