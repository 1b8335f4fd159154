/*
 * Lists one switch per airspace or ground-feature category and keeps each in step with the
 * ZoneSetting taken from AppSettings. onViewCreated finds the switches, sets every one from the
 * setting, and only then attaches a shared listener, so loading the values saves nothing. Each
 * toggle writes its single flag into the same ZoneSetting object and saves the whole object at
 * once, so changes persist without pressing confirm. Confirm only closes the enclosing dialog and
 * forwards the click to the host activity.
 */
package app.zone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.follow.FollowActivity;
import app.flight.support.AppSettings;

import com.sj.baselibrary.model.ZoneSetting;
import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Edits a settings object in place rather than collecting changes, so there is nothing to apply or
 * roll back when the dialog closes.
 */
public class ZoneFilterFragment extends Fragment {
    private Switch aerodromeSwitch;//机场
    private Switch gliderportSwitch;//滑翔基地
    private Switch heliportSwitch;//直升机停机坪
    private Switch seaplaneSwitch;//水上飞机起降
    private Switch airportTrafficSwitch;//机场交通区
    private Switch controlAreaSwitch;//管制区域
    private Switch controlZoneSwitch;//管制地带
    private Switch dangerousSwitch;//危险区域
    private Switch navigationWarningSwitch;//航行警告区域
    private Switch noDroneSwitch;//禁止无人机区域
    private Switch prohibitedAreaSwitch;//禁飞区域
    private Switch restrictedAreaSwitch;//限飞区域
    private Switch militarySwitch;//军事
    private Switch powerPlantSwitch;//电站
    private Switch generatorSwitch;//发电机
    private Switch powerLineSwitch;//电力线路
    private Switch hospitalSwitch;//医院
    private Switch prisonSwitch;//监狱
    /**
     * Read once per view in onViewCreated; the listener mutates this object and saves it whole, so
     * every save carries the current flags of all the other switches too.
     */
    private ZoneSetting zoneSetting;
    /**
     * Used only to close the dialog; the flags have been saved by the time it is pressed.
     */
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zone_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each id must exist in fragment_zone_filter: a missing one leaves its field null and the
        // setChecked below throws.
        aerodromeSwitch = view.findViewById(R.id.switch_aerodrome);
        gliderportSwitch = view.findViewById(R.id.switch_gliderport);
        heliportSwitch = view.findViewById(R.id.switch_heliport);
        seaplaneSwitch = view.findViewById(R.id.switch_seaplane);
        airportTrafficSwitch = view.findViewById(R.id.switch_airport_traffic_zone);
        controlAreaSwitch = view.findViewById(R.id.switch_control_area);
        controlZoneSwitch = view.findViewById(R.id.switch_control_zone);
        dangerousSwitch = view.findViewById(R.id.switch_dangerous);
        navigationWarningSwitch = view.findViewById(R.id.switch_navigation_warning);
        noDroneSwitch = view.findViewById(R.id.switch_no_drone_allowed);
        prohibitedAreaSwitch = view.findViewById(R.id.switch_prohibited_area);
        restrictedAreaSwitch = view.findViewById(R.id.switch_restricted_area);
        militarySwitch = view.findViewById(R.id.switch_military);
        powerPlantSwitch = view.findViewById(R.id.switch_power_plant);
        powerLineSwitch = view.findViewById(R.id.switch_power_line);
        generatorSwitch = view.findViewById(R.id.switch_generator);
        hospitalSwitch = view.findViewById(R.id.switch_hospital);
        prisonSwitch = view.findViewById(R.id.switch_prison);
        confirmButton = view.findViewById(R.id.btn_zone_confirm);
        // Fetched each time the view is created, so the switches reflect AppSettings at that
        // moment rather than a copy the fragment kept from an earlier view.
        zoneSetting = AppSettings.getInstance().getZoneSetting();
        // Initial states are applied while no listener is attached; moving bindListeners above
        // this block would save the setting once for each switch here.
        aerodromeSwitch.setChecked(zoneSetting.isShowAerodrome());
        gliderportSwitch.setChecked(zoneSetting.isShowGliderport());
        heliportSwitch.setChecked(zoneSetting.isShowHeliport());
        seaplaneSwitch.setChecked(zoneSetting.isShowSeaplane());
        airportTrafficSwitch.setChecked(zoneSetting.isShowAirportTrafficZone());
        controlAreaSwitch.setChecked(zoneSetting.isShowControlArea());
        controlZoneSwitch.setChecked(zoneSetting.isShowControlZone());
        dangerousSwitch.setChecked(zoneSetting.isShowDangerous());
        navigationWarningSwitch.setChecked(zoneSetting.isShowNavigationWarning());
        noDroneSwitch.setChecked(zoneSetting.isShowNoDroneAllowed());
        prohibitedAreaSwitch.setChecked(zoneSetting.isShowProhibitedArea());
        restrictedAreaSwitch.setChecked(zoneSetting.isShowRestrictedArea());
        militarySwitch.setChecked(zoneSetting.isShowMilitary());
        powerPlantSwitch.setChecked(zoneSetting.isShowPowerPlant());
        powerLineSwitch.setChecked(zoneSetting.isShowPowerLine());
        generatorSwitch.setChecked(zoneSetting.isShowGenerator());
        hospitalSwitch.setChecked(zoneSetting.isShowHospital());
        prisonSwitch.setChecked(zoneSetting.isShowPrison());
        bindListeners();
    }

    private void bindListeners() {
        // One listener serves all eighteen switches and tells them apart by view id.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int switchId = buttonView.getId();
                // Each id maps to exactly one setter; a new switch needs a branch here as well as
                // a registration below, or its toggles change nothing in the setting.
                if (switchId == R.id.switch_aerodrome) {
                    zoneSetting.setShowAerodrome(isChecked);
                } else if (switchId == R.id.switch_gliderport) {
                    zoneSetting.setShowGliderport(isChecked);
                } else if (switchId == R.id.switch_heliport) {
                    zoneSetting.setShowHeliport(isChecked);
                } else if (switchId == R.id.switch_seaplane) {
                    zoneSetting.setShowSeaplane(isChecked);
                } else if (switchId == R.id.switch_airport_traffic_zone) {
                    zoneSetting.setShowAirportTrafficZone(isChecked);
                } else if (switchId == R.id.switch_control_area) {
                    zoneSetting.setShowControlArea(isChecked);
                } else if (switchId == R.id.switch_control_zone) {
                    zoneSetting.setShowControlZone(isChecked);
                } else if (switchId == R.id.switch_dangerous) {
                    zoneSetting.setShowDangerous(isChecked);
                } else if (switchId == R.id.switch_navigation_warning) {
                    zoneSetting.setShowNavigationWarning(isChecked);
                } else if (switchId == R.id.switch_no_drone_allowed) {
                    zoneSetting.setShowNoDroneAllowed(isChecked);
                } else if (switchId == R.id.switch_prohibited_area) {
                    zoneSetting.setShowProhibitedArea(isChecked);
                } else if (switchId == R.id.switch_restricted_area) {
                    zoneSetting.setShowRestrictedArea(isChecked);
                } else if (switchId == R.id.switch_military) {
                    zoneSetting.setShowMilitary(isChecked);
                } else if (switchId == R.id.switch_power_plant) {
                    zoneSetting.setShowPowerPlant(isChecked);
                } else if (switchId == R.id.switch_power_line) {
                    zoneSetting.setShowPowerLine(isChecked);
                } else if (switchId == R.id.switch_generator) {
                    zoneSetting.setShowGenerator(isChecked);
                } else if (switchId == R.id.switch_hospital) {
                    zoneSetting.setShowHospital(isChecked);
                } else if (switchId == R.id.switch_prison) {
                    zoneSetting.setShowPrison(isChecked);
                }
                // Runs after every branch, including an id that matched none, in which case the
                // unchanged setting is saved again. Saving on each toggle means leaving without
                // confirm still keeps the changes.
                AppSettings.getInstance().saveZoneSetting(zoneSetting);
            }
        };
        // Every switch needs this registration; one left out would show its loaded state but never
        // write it back.
        aerodromeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        gliderportSwitch.setOnCheckedChangeListener(checkedChangeListener);
        heliportSwitch.setOnCheckedChangeListener(checkedChangeListener);
        seaplaneSwitch.setOnCheckedChangeListener(checkedChangeListener);
        airportTrafficSwitch.setOnCheckedChangeListener(checkedChangeListener);
        controlAreaSwitch.setOnCheckedChangeListener(checkedChangeListener);
        controlZoneSwitch.setOnCheckedChangeListener(checkedChangeListener);
        dangerousSwitch.setOnCheckedChangeListener(checkedChangeListener);
        navigationWarningSwitch.setOnCheckedChangeListener(checkedChangeListener);
        noDroneSwitch.setOnCheckedChangeListener(checkedChangeListener);
        prohibitedAreaSwitch.setOnCheckedChangeListener(checkedChangeListener);
        restrictedAreaSwitch.setOnCheckedChangeListener(checkedChangeListener);
        militarySwitch.setOnCheckedChangeListener(checkedChangeListener);
        powerPlantSwitch.setOnCheckedChangeListener(checkedChangeListener);
        powerLineSwitch.setOnCheckedChangeListener(checkedChangeListener);
        generatorSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hospitalSwitch.setOnCheckedChangeListener(checkedChangeListener);
        prisonSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Requires a parent fragment of type DialogFragment and FollowActivity as host. Any other type throws
        // ClassCastException, and a null parent throws NullPointerException when dismiss() is called.
        // dismiss() runs before callBackClick.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((androidx.fragment.app.DialogFragment) getParentFragment()).dismiss();
                ((FollowActivity) getActivity()).callBackClick(v);
            }
        });
    }
}
