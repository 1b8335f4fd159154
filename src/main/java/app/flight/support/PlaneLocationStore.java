/*
 * Keeps the plane's last longitude, latitude, heading angle and save time in the "default_config"
 * preferences, reached through a lazy singleton. SharedPreferences has no double type, so
 * coordinates are stored as the raw 64-bit pattern of each double, and getPlaneLocation turns the
 * bits back into the same values.
 */
package app.flight.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.follow.DroneApplication;

public class PlaneLocationStore {

    private static PlaneLocationStore instance;
    private static String defaultConfigKey="default_config";
    private SharedPreferences prefs;
    private static String planeLongitudeKey="planeLongitude";
    private static String planeLatitudeKey="planeLatitude";
    private static String planeAngleKey="plane_angle";
    private static String saveTimeKey="saveTime";
    private double longitude,latitude;
    private PlaneLocationStore(){
        prefs=DroneApplication.getInstance().getSharedPreferences(defaultConfigKey,Context.MODE_PRIVATE);

    }

    public static PlaneLocationStore getInstance(){
        if(instance==null)
            instance=new PlaneLocationStore();
        return instance;
    }

    public int getPlaneAngle(){
        return prefs.getInt(planeAngleKey,0);
    }

    /**
     * Returns {longitude, latitude} in that order; with nothing saved, the 0 default bits decode
     * to {0.0, 0.0}.
     */
    public double[] getPlaneLocation(){
        long longitudeLong=prefs.getLong(planeLongitudeKey,0l);
        long latitudeLong=prefs.getLong(planeLatitudeKey,0l);
        double longitude=Double.longBitsToDouble(longitudeLong);
        double latitude=Double.longBitsToDouble(latitudeLong);
        return new double[]{longitude,latitude};
    }

    /**
     * 保存飞机位置、角度和保存时间
     */
    public boolean savePlaneState(double longitude,double latitude,int angle){
        this.longitude=longitude;
        this.latitude=latitude;
        // The raw bit pattern round-trips exactly through longBitsToDouble, so no precision is
        // lost.
        long longitudeLong= Double.doubleToRawLongBits(longitude);
        long latitudeLong=Double.doubleToRawLongBits(latitude);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(planeLongitudeKey,longitudeLong);
        editor.putLong(planeLatitudeKey,latitudeLong);
        editor.putInt(planeAngleKey,angle);
        // The save time is wall-clock milliseconds; it is written here but never read by this
        // class.
        editor.putLong(saveTimeKey,System.currentTimeMillis());
        // All four values are committed in one synchronous write, and the return value reports
        // whether it succeeded.
        return editor.commit();
    }
}
