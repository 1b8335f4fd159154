/*
 * Stores eighteen independent show/hide flags, one per kind of map zone, each read and written
 * through its own getter and setter with no checks or side effects. Every flag begins true in its
 * field initializer. The class has only the implicit no-argument constructor, so Gson builds it
 * through that constructor, and a flag missing from stored JSON keeps its true value, leaving
 * those zones visible.
 */
package com.sj.baselibrary.model;

/**
 * Which kinds of zone the map shows; stored as JSON (Gson). All are shown until the user hides them.
 */
public class ZoneSetting {

    /**
     * With Gson's default naming each field name is its JSON key, so renaming a field means a
     * value saved under the old name is ignored and the flag reads as shown again.
     */
    private boolean showAerodrome = true;
    private boolean showGliderport = true;
    private boolean showHeliport = true;
    private boolean showSeaplane = true;
    private boolean showAirportTrafficZone = true;
    private boolean showControlArea = true;
    /**
     * The control area and control zone flags are separate: hiding one leaves the other shown.
     */
    private boolean showControlZone = true;
    private boolean showDangerous = true;
    private boolean showNavigationWarning = true;
    private boolean showNoDroneAllowed = true;
    private boolean showProhibitedArea = true;
    private boolean showRestrictedArea = true;
    /**
     * Nothing links the flags, so whether a zone kind is shown depends only on its own flag, and
     * any mix of values may be stored.
     */
    private boolean showMilitary = true;
    private boolean showPowerPlant = true;
    private boolean showPowerLine = true;
    private boolean showGenerator = true;
    private boolean showHospital = true;
    private boolean showPrison = true;

    /**
     * Getters return the stored value unchanged; Gson reads and writes the fields directly, not
     * through these accessors.
     */
    public boolean isShowAerodrome() {
        return showAerodrome;
    }

    /**
     * Setters only store the value; nothing here saves it, so the change persists only once the
     * object is serialized again.
     */
    public void setShowAerodrome(boolean showAerodrome) {
        this.showAerodrome = showAerodrome;
    }

    public boolean isShowGliderport() {
        return showGliderport;
    }

    public void setShowGliderport(boolean showGliderport) {
        this.showGliderport = showGliderport;
    }

    public boolean isShowHeliport() {
        return showHeliport;
    }

    public void setShowHeliport(boolean showHeliport) {
        this.showHeliport = showHeliport;
    }

    public boolean isShowSeaplane() {
        return showSeaplane;
    }

    public void setShowSeaplane(boolean showSeaplane) {
        this.showSeaplane = showSeaplane;
    }

    public boolean isShowAirportTrafficZone() {
        return showAirportTrafficZone;
    }

    public void setShowAirportTrafficZone(boolean showAirportTrafficZone) {
        this.showAirportTrafficZone = showAirportTrafficZone;
    }

    public boolean isShowControlArea() {
        return showControlArea;
    }

    public void setShowControlArea(boolean showControlArea) {
        this.showControlArea = showControlArea;
    }

    public boolean isShowControlZone() {
        return showControlZone;
    }

    public void setShowControlZone(boolean showControlZone) {
        this.showControlZone = showControlZone;
    }

    public boolean isShowDangerous() {
        return showDangerous;
    }

    public void setShowDangerous(boolean showDangerous) {
        this.showDangerous = showDangerous;
    }

    public boolean isShowNavigationWarning() {
        return showNavigationWarning;
    }

    public void setShowNavigationWarning(boolean showNavigationWarning) {
        this.showNavigationWarning = showNavigationWarning;
    }

    public boolean isShowNoDroneAllowed() {
        return showNoDroneAllowed;
    }

    public void setShowNoDroneAllowed(boolean showNoDroneAllowed) {
        this.showNoDroneAllowed = showNoDroneAllowed;
    }

    public boolean isShowProhibitedArea() {
        return showProhibitedArea;
    }

    public void setShowProhibitedArea(boolean showProhibitedArea) {
        this.showProhibitedArea = showProhibitedArea;
    }

    public boolean isShowRestrictedArea() {
        return showRestrictedArea;
    }

    public void setShowRestrictedArea(boolean showRestrictedArea) {
        this.showRestrictedArea = showRestrictedArea;
    }

    public boolean isShowMilitary() {
        return showMilitary;
    }

    public void setShowMilitary(boolean showMilitary) {
        this.showMilitary = showMilitary;
    }

    public boolean isShowPowerPlant() {
        return showPowerPlant;
    }

    public void setShowPowerPlant(boolean showPowerPlant) {
        this.showPowerPlant = showPowerPlant;
    }

    public boolean isShowPowerLine() {
        return showPowerLine;
    }

    public void setShowPowerLine(boolean showPowerLine) {
        this.showPowerLine = showPowerLine;
    }

    public boolean isShowGenerator() {
        return showGenerator;
    }

    public void setShowGenerator(boolean showGenerator) {
        this.showGenerator = showGenerator;
    }

    public boolean isShowHospital() {
        return showHospital;
    }

    public void setShowHospital(boolean showHospital) {
        this.showHospital = showHospital;
    }

    public boolean isShowPrison() {
        return showPrison;
    }

    /**
     * A new zone kind needs a field with a true initializer plus its getter and setter; JSON saved
     * before the change then shows that kind by default.
     */
    public void setShowPrison(boolean showPrison) {
        this.showPrison = showPrison;
    }
}
