/*
 * Base for threads that send position packets. It registers itself with a LocationHelper, and each
 * fix stores latitude, longitude, accuracy and bearing in fields that the subclass run loop reads.
 * The first fix starts the thread, so nothing is sent before startLocating has been called and a
 * location has arrived. stopLocating unregisters, clears running and interrupts the subclass
 * sleep.
 */
package app.flight.control;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationThread extends Thread implements LocationListener {
    
    protected com.valdelix.baselibrary.utils.LocationHelper locator;
    
    protected double latitude;
    protected double longitude;
    protected float bearing = 0f;
    /**
     * 100 is reported and sent until the first fix replaces it.
     */
    protected float accuracy = 100;
    
    protected boolean running = true;
    protected boolean started = false;
    /**
     * Starts false, so GpsPositionThread sends nothing until setEnabled(true).
     */
    protected boolean enabled;
    
    protected LocationCallback callback;
    protected Location location;
    
    protected LocationThread(Context context) {
        locator = new com.valdelix.baselibrary.utils.LocationHelper(context);
    }
    
    public void stopLocating() {
        locator.removeUpdates(this);
        running = false;
        interrupt();
    }
    
    public float getAccuracy() {
        return accuracy;
    }
    
    public Location getLocation(){
        return location;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
    
    public void startLocating() {
        locator.requestUpdates(this);
    }
    
    @Override
    public void onLocationChanged(Location location) {
        this.location=location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        bearing = location.getBearing();
        // 首次定位后启动发送线程
        if (!started) {
            // started prevents a second start(), which would throw IllegalThreadStateException; a
            // fix arriving after stopLocating therefore does not restart the thread.
            start();
            started = true;
        }
        // The callback receives the same Location only after the fields above are updated; a null
        // callback is skipped.
        if(callback != null){
            callback.onLocationChanged(location);
        }
    }
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }
    
    @Override
    public void onProviderEnabled(String provider) {
        
    }
    
    @Override
    public void onProviderDisabled(String provider) {
        
    }
    
    public interface LocationCallback{
        
        void onLocationChanged(Location location);
    }
}
