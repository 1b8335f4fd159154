/*
 * A full-screen dialog fragment with three tabs of settings, all backed by the AppSettings
 * singleton. onCreateView fills the general page's unit group and switches from the stored values,
 * then attaches listeners that write each change straight back. The tab group switches between the
 * inline general page and a child fragment in the container. When the dialog is dismissed, the
 * listener given to setOnDismissListener is told, so the host can re-read the settings.
 */
package com.sj.baselibrary.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.valdelix.macrochip.sj.hs.fly.R;

import app.flight.support.AppSettings;
import app.zone.ui.FlightLimitFragment;
import app.zone.ui.ZoneFilterFragment;

/**
 * The settings, in three pages: general (units 10 = m and m/s, 5 = ft and ft/s, 15 = m and km/h;
 * text hints; voice hints; the line to the take-off point), flight limits and the zone filter.
 * Each change is stored at once; the screen re-reads the settings when the dialog is dismissed.
 */
public class SettingDialog extends DialogFragment {
    private OnDismissListener onDismissListener;
    private View generalPage;
    private View pageContainer;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Loads the stored settings as the flight screen opens, before any page reads them.
     */
    public static void init() {
        AppSettings.getInstance();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting, container, false);
        generalPage = view.findViewById(R.id.general_page);
        pageContainer = view.findViewById(R.id.setting_container);
        AppSettings settings = AppSettings.getInstance();

        RadioGroup unitGroup = view.findViewById(R.id.unit_group);
        // Maps the stored unit code to a radio button; any code other than 5 or 15 shows as
        // metric.
        switch (settings.getUnit()) {
            case 5:
                unitGroup.check(R.id.unit_feet);
                break;
            case 15:
                unitGroup.check(R.id.unit_kmh);
                break;
            default:
                unitGroup.check(R.id.unit_metric);
                break;
        }
        // The listener is attached after the initial check, so restoring the stored unit does not
        // write it back. Any button other than feet or km/h stores 10.
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.unit_feet) {
                    settings.setUnit(5);
                } else if (checkedId == R.id.unit_kmh) {
                    settings.setUnit(15);
                } else {
                    settings.setUnit(10);
                }
            }
        });

        Switch textHintSwitch = view.findViewById(R.id.text_hint_switch);
        // Each switch is set before its listener, for the same reason as the unit group: the
        // restored state is not stored again.
        textHintSwitch.setChecked(settings.isShowTextHint());
        textHintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setShowTextHint(isChecked);
            }
        });
        Switch voiceHintSwitch = view.findViewById(R.id.voice_hint_switch);
        voiceHintSwitch.setChecked(settings.isOpenAudio());
        voiceHintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setOpenAudio(isChecked);
            }
        });
        Switch flyLineSwitch = view.findViewById(R.id.fly_line_switch);
        flyLineSwitch.setChecked(settings.isShowFlyLine());
        flyLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setShowFlyLine(isChecked);
            }
        });

        RadioGroup tabs = view.findViewById(R.id.setting_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPage(checkedId);
            }
        });
        // Checking the general tab after the listener is attached routes the first page through
        // showPage.
        tabs.check(R.id.tab_general);
        return view;
    }

    /**
     * The general page is part of this layout; the other two are child fragments, so that their
     * getParentFragment() is this dialog.
     */
    private void showPage(int tabId) {
        if (tabId == R.id.tab_general) {
            // The general page stays in the view tree and only its visibility changes, so its
            // controls keep their state.
            generalPage.setVisibility(View.VISIBLE);
            pageContainer.setVisibility(View.GONE);
            return;
        }
        generalPage.setVisibility(View.GONE);
        pageContainer.setVisibility(View.VISIBLE);
        // A new fragment instance replaces the old one on every switch; any tab id other than
        // tab_limit gets the zone filter. commit() schedules the change rather than running it at
        // once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.setting_container,
                        tabId == R.id.tab_limit ? new FlightLimitFragment() : new ZoneFilterFragment())
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, where the dialog and its window exist, so that it fills the screen;
        // the null checks cover a fragment shown without a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal; with no listener set, dismissal stays silent.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
