/*
 * Shows and edits the flight limits: a novice switch plus three seek bars for distance, height and
 * the value saved as return altitude. Each value is stored as bar progress plus a base offset.
 * onViewCreated finds the views, loadSettings sizes the bars for the active protocol and fills
 * them from AppSettings, then bindListeners attaches handlers, and only after that is the fragment
 * registered on EventBus. Moving a bar updates its label and reveals the confirm button. Confirm
 * checks the connection and the host's current distance and altitude, shows a saving dialog and
 * hands the four values to FlyLimitController, and an EventBus message of type 103 closes the
 * dialog and hides confirm again.
 */
package app.zone.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.follow.DroneApplication;
import app.follow.FollowActivity;
import app.flight.support.AppSettings;
import app.flight.support.FlyLimitController;
import app.flight.support.PackageNameChecker;

import com.sj.baselibrary.model.EventMessage;
import com.sj.baselibrary.model.ProtocolEnum;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.sj.hs.fly.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 飞行限制设置界面
 */
public class FlightLimitFragment extends Fragment {
    /**
     * View references filled in onViewCreated; they belong to the current view only and are used
     * between onViewCreated and onDestroyView.
     */
    Switch limitSwitch;
    TextView descText;
    SeekBar distanceBar;
    TextView distanceValue;
    SeekBar heightBar;
    TextView heightValue;
    TextView tipText;
    SeekBar speedBar;
    TextView speedValue;
    TextView titleText;
    Button confirmButton;
    TextView warningText;
    /**
     * Created lazily on the first confirm, then dismissed and cleared in onDestroyView.
     */
    private ProgressDialog progressDialog;

    private AppSettings settingsManager = AppSettings.getInstance();
    /**
     * Offset added to distance and height progress, so progress 0 means 10; it is static and
     * shared by every instance.
     */
    private static int progressBase = 10;
    /**
     * Offset for the third bar, overwritten by loadSettings with 30 for HACK_FLY or 20 otherwise;
     * being static, the fragment that loaded last sets it for all instances, and getSpeed reads
     * it.
     */
    private static int speedBase = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_limit, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with register in onViewCreated. A saving dialog still up is closed, and dropping
        // the reference makes the next confirm build a new dialog for the new view's context.
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread while registered. Type 103 ends a save: the saving dialog
     * closes and confirm stays hidden until a bar changes again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventMessage event) {
        if (event.type == 103) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        limitSwitch = view.findViewById(R.id.switch_novice);
        descText = view.findViewById(R.id.tv_limit_desc);
        distanceBar = view.findViewById(R.id.sb_distance);
        distanceValue = view.findViewById(R.id.tv_distance);
        heightBar = view.findViewById(R.id.sb_height);
        heightValue = view.findViewById(R.id.tv_height);
        tipText = view.findViewById(R.id.tv_height_tip);
        speedBar = view.findViewById(R.id.sb_speed);
        speedValue = view.findViewById(R.id.tv_speed);
        titleText = view.findViewById(R.id.tv_speed_title);
        confirmButton = view.findViewById(R.id.btn_limit_confirm);
        warningText = view.findViewById(R.id.tv_limit_warning);
        // loadSettings runs before bindListeners so its setChecked and setProgress calls reach no
        // listener: no novice dialog opens and confirm stays hidden.
        loadSettings();
        bindListeners();
        EventBus.getDefault().register(this);
    }

    /**
     * The stored distance is progress + 10, half of what the label shows: progress 5 gives 15 here
     * and 30 on screen.
     */
    private int getDistance() {
        return distanceBar.getProgress() + progressBase;
    }

    private int getHeight() {
        return heightBar.getProgress() + progressBase;
    }

    /**
     * Uses the protocol-dependent speedBase: progress 40 gives 60 with base 20 and 70 with base
     * 30.
     */
    private int getSpeed() {
        return speedBar.getProgress() + speedBase;
    }

    private void bindListeners() {
        limitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning novice on locks the bars at presets: distance progress 5 (15, shown as
                // 30), height progress 20 (30) and AppSettings.defaultReturnHeight for the third
                // bar. The setProgress calls can fire onProgressChanged, which may clamp the third
                // bar and shows confirm; the setText calls afterwards overwrite the labels it
                // wrote.
                if (isChecked) {
                    distanceBar.setEnabled(false);
                    heightBar.setEnabled(false);
                    speedBar.setEnabled(false);
                    distanceBar.setProgress(15 - progressBase);
                    heightBar.setProgress(30 - progressBase);
                    speedBar.setProgress(AppSettings.defaultReturnHeight - speedBase);
                    distanceValue.setText("30");
                    heightValue.setText("30");
                    speedValue.setText(AppSettings.defaultReturnHeight + "");
                } else {
                    // Turning novice off needs confirmation in a dialog that cannot be dismissed
                    // any other way. The bars stay disabled until confirm; cancel sets the switch
                    // back, which re-enters this listener with true and reapplies the presets.
                    LogUtils.log("---onCheckedChanged--");
                    AlertDialog.Builder noticeDialog = new AlertDialog.Builder(getContext());
                    noticeDialog.setCancelable(false);
                    noticeDialog.setMessage(getString(R.string.novice_off_tip));
                    noticeDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            limitSwitch.setChecked(true);
                        }
                    });
                    noticeDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            distanceBar.setEnabled(true);
                            heightBar.setEnabled(true);
                            speedBar.setEnabled(true);
                        }
                    });
                    noticeDialog.show();
                }
            }
        });

        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            // Repeats the clamp after a drag ends, so lowering the height bar below the third bar
            // pulls that one down too. The comparison is by raw progress: height progress 40
            // (shown 50) limits the third bar to progress 40, shown as 60 with base 20.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int resId = seekBar.getId();
                // speedBar 的进度不得超过 heightBar
                if (!PackageNameChecker.isEmptyPackage()
                        && (resId == R.id.sb_height || resId == R.id.sb_speed)) {
                    if (speedBar.getProgress() > heightBar.getProgress()) {
                        speedBar.setProgress(heightBar.getProgress());
                        speedValue.setText(String.valueOf(heightBar.getProgress() + speedBase));
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                int resId = seekBar.getId();
                if (resId == R.id.sb_distance) {
                    // Shows twice the stored distance: (progress + 10) * 2.
                    distanceValue.setText(String.valueOf((progress + 10) * 2));
                } else if (resId == R.id.sb_height) {
                    heightValue.setText(String.valueOf(progress + progressBase));
                } else if (resId == R.id.sb_speed) {
                    // The clamping setProgress re-enters this method with progress equal to the
                    // height bar's, which takes the else branch, so the recursion stops after one
                    // step.
                    if (progress > heightBar.getProgress() && !PackageNameChecker.isEmptyPackage()) {
                        speedBar.setProgress(heightBar.getProgress());
                        speedValue.setText(String.valueOf(
                                heightBar.getProgress() + speedBase));
                    } else {
                        speedValue.setText(String.valueOf(progress + speedBase));
                    }
                }
                // Any change, whether from the user or from setProgress in code, reveals confirm.
                confirmButton.setVisibility(View.VISIBLE);
            }
        };
        distanceBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        heightBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        speedBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While disconnected nothing is sent and no dialog appears.
                if (!DroneApplication.getInstance().isConnected()) {
                    Toast.makeText(getContext(), R.string.not_connected,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Assumes the host is FollowActivity, and the cast throws otherwise. Doubled
                // distance below planeDistance, or height below planeAltitude, is refused.
                FollowActivity followActivity = (FollowActivity) getActivity();
                if (getDistance() * 2 < followActivity.planeDistance
                        || getHeight() < followActivity.planeAltitude) {
                    Toast.makeText(getContext(),
                            R.string.limit_too_small,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is created once per view and reused, and event 103 dismisses it.
                // Tapping outside also closes it, and FlyLimitController.start is still called.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setMessage(getString(R.string.saving_limits));
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Sends the novice flag and the three derived values; the saving dialog shown
                // above stays up until onMessage sees type 103 or the user taps outside.
                FlyLimitController.getInstance().start(limitSwitch.isChecked(),
                        getDistance(), getHeight(), getSpeed());
            }
        });

    }

    private void loadSettings() {
        // Bar ranges per protocol: HACK_FLY allows distance 10 to 1500 (shown up to 3000) and the
        // third bar 30 to 100; otherwise distance runs 10 to 450 (shown up to 900) and the third
        // bar 20 to 120.
        if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
            distanceBar.setMax(1490);
            descText.setText(R.string.limit_desc_hack_fly);
            speedBase = 30;
            speedBar.setMax(70);
            titleText.setText(R.string.speed_title_hack_fly);
        } else {
            distanceBar.setMax(440);
            descText.setText(R.string.limit_desc);
            speedBase = 20;
            speedBar.setMax(100);
            titleText.setText(R.string.speed_title);
        }

        warningText.setVisibility(View.INVISIBLE);

        // Height spans 10 to 120 under every protocol.
        heightBar.setMax(110);
        tipText.setText(R.string.height_tip);

        limitSwitch.setChecked(settingsManager.isNovice());
        // Stored values become progress again by subtracting the bases that getDistance, getHeight
        // and getSpeed add; speedBase must already be set above for the third bar.
        distanceBar.setProgress(settingsManager.getDistance() - progressBase);
        heightBar.setProgress(settingsManager.getFlyAltitude() - progressBase);
        speedBar.setProgress(settingsManager.getReturnAltitude() - speedBase);
        distanceValue.setText(settingsManager.getDistance() * 2 + "");
        heightValue.setText(settingsManager.getFlyAltitude() + "");
        speedValue.setText(settingsManager.getReturnAltitude() + "");
        // In novice mode the bars stay locked until the switch is turned off and the dialog
        // confirmed.
        if (settingsManager.isNovice()) {
            distanceBar.setEnabled(false);
            heightBar.setEnabled(false);
            speedBar.setEnabled(false);
        }
        // Hidden last, since nothing has been edited yet.
        confirmButton.setVisibility(View.GONE);
    }
}
