/*
 * Stores the app's flight and display preferences in one SharedPreferences file named
 * "fly_param2", reached through a lazily created singleton. Each getter returns a stored value or
 * a fixed default, and each setter writes one key. Distance, fly altitude, return altitude and
 * novice mode are kept per device: their keys are prefixed with DroneApplication.deviceType, so
 * changing deviceType switches to a different set of values. Most setters write with commit() and
 * report success, while saveZoneSetting writes with apply() and returns nothing.
 */
package app.flight.support;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sj.baselibrary.model.ProtocolEnum;
import com.sj.baselibrary.model.ZoneSetting;
import com.valdelix.baselibrary.utils.StringUtils;

import app.follow.DroneApplication;

public class AppSettings {
    private static AppSettings instance;
    private static String flyParamKey= "fly_param2";
    private static String noviceKey="novice";
    private static String distanceKey="distance";
    private static String flyAltitudeKey="fly_altitude";
    private static String returnAltitudeKey="return_altitude";
    private static String showTextHintKey="show_text_hint";
    private static String showFlyLineKey="show_fly_line";
    private static String openAudioKey="open_audio";
    private static String unitKey="unit";
    private static String droneTypeKey="drone_type";
    private static String showEmailCountKey="show_email_count";
    /**
     * Default for getReturnAltitude; the constructor overwrites it, so it is 30 or 20 only after
     * the singleton has been built.
     */
    public static int defaultReturnHeight = 20;
    private SharedPreferences prefs;
    private AppSettings() {
        prefs = DroneApplication.getInstance().getApplicationContext().getSharedPreferences(flyParamKey, 0);
        // The SJ protocol gets a 30 default return height and every other protocol gets 20; this
        // runs once per process, when the first instance is made.
        defaultReturnHeight=(DroneApplication.protocol==ProtocolEnum.SJ? 30:20);
    }


    /**
     * Lazy singleton: the preferences file is opened on the first call and reused after that.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public int getDistance() {
        // The key is for example "3_distance" when deviceType is 3, so each device type has its
        // own distance, defaulting to 15.
        String key=DroneApplication.deviceType+"_"+distanceKey;
        return prefs.getInt(key, 15);
    }

    public int getDroneType() {
        return prefs.getInt(droneTypeKey,0);
    }

    public int getFlyAltitude() {
        String key=DroneApplication.deviceType+"_"+flyAltitudeKey;
        return prefs.getInt(key, 30);
    }

    public int getReturnAltitude() {
        String key=DroneApplication.deviceType+"_"+returnAltitudeKey;
        // With nothing stored for this device type, this returns defaultReturnHeight, which is 30
        // or 20 depending on the protocol seen at construction.
        return prefs.getInt(key, defaultReturnHeight);
    }

    public int getShowDialogCount() {
        return prefs.getInt("show_dialog_count", 0);
    }
    public int getShowEmailCount(){
        return prefs.getInt(showEmailCountKey, 0);
    }

    /**
     * The stored unit is shared by all device types; only the default differs, 5 when the package
     * check matches and 10 otherwise.
     */
    public int getUnit() {
        return PackageNameChecker.isContixoPackage() ?
                prefs.getInt(unitKey, 5)
                :prefs.getInt(unitKey, 10);
    }

    /**
     * With no JSON saved, this returns a new ZoneSetting with its own defaults; otherwise it
     * rebuilds the object with Gson from the JSON that saveZoneSetting wrote.
     */
    public ZoneSetting getZoneSetting() {
        ZoneSetting zoneSetting = new ZoneSetting();
        String setJson = prefs.getString("zone_setting_json", "");
        if (StringUtils.isEmpty(setJson)) {
            return zoneSetting;
        }
        Gson gson = new Gson();
        zoneSetting = gson.fromJson(setJson, ZoneSetting.class);
        return zoneSetting;
    }

    public boolean isNovice() {
        String key=DroneApplication.deviceType+"_"+noviceKey;
        // Novice mode is on by default for any device type that has no stored value yet.
        return prefs.getBoolean(key, true);
    }

    public boolean isOpenAudio() {
        return prefs.getBoolean(openAudioKey, true);
    }

    public boolean isShowFlyLine() {
        return prefs.getBoolean(showFlyLineKey, true);
    }

    public boolean isShowTextHint() {
        return prefs.getBoolean(showTextHintKey, true);
    }

    public boolean setDroneSerialNumber(String serialId){
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("drone_serial_number",serialId);
        // commit() writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public void saveZoneSetting(ZoneSetting setting) {
        Gson gson = new Gson();
        String json = gson.toJson(setting);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("zone_setting_json", json);
        // apply() writes in the background and reports no result, unlike the other setters, which
        // use commit().
        edit.apply();
    }


    /**
     * Uses the same deviceType-prefixed key as getDistance, so it must be called with the same
     * deviceType to be read back.
     */
    public boolean setDistance(int distance) {
        String key=DroneApplication.deviceType+"_"+distanceKey;
        return prefs.edit().putInt(key, distance).commit();
    }

    public boolean setDroneType(int type) {
        return prefs.edit().putInt(droneTypeKey, type).commit();
    }

    public boolean setFlyAltitude(int altitude) {
        String key=DroneApplication.deviceType+"_"+flyAltitudeKey;
        return prefs.edit().putInt(key, altitude).commit();
    }

    public boolean setNovice(boolean novice) {
        String key=DroneApplication.deviceType+"_"+noviceKey;
        return prefs.edit().putBoolean(key, novice).commit();
    }

    public boolean setOpenAudio(boolean isOpen) {
        return prefs.edit().putBoolean(openAudioKey, isOpen).commit();
    }

    public boolean setReturnAltitude(int altitude) {
        String key=DroneApplication.deviceType+"_"+returnAltitudeKey;
        return prefs.edit().putInt(key, altitude).commit();
    }

    public boolean setShowDialogCount(int count) {
        return prefs.edit().putInt("show_dialog_count",count).commit();
    }

    public boolean setShowEmailCount(int showCount){
        return prefs.edit().putInt(showEmailCountKey,showCount).commit();
    }

    public boolean setShowFlyLine(boolean show) {
        return prefs.edit().putBoolean(showFlyLineKey, show).commit();
    }

    public boolean setShowTextHint(boolean show) {
        return prefs.edit().putBoolean(showTextHintKey, show).commit();
    }

    /**
     * The unit key has no device prefix, so one unit setting applies to every device type.
     */
    public boolean setUnit(int unit) {
        return prefs.edit().putInt(unitKey, unit).commit();
    }
}
