/*
 * Runs the drone control screen on top of VisonPlaneActivity. It binds the layout, wires the
 * buttons and the function popup, and turns user actions into commands through trackingCommander,
 * worker threads and MediaApi. Telemetry arrives in onDeviceEvent, where event 5000 refreshes the
 * readouts, battery and GPS icons, popup flags, calibration dialogs and the status hint, comparing
 * the new frame with fields that hold the previous frame's state. Handler messages in
 * onCustomMessage and delayed posts on uiHandler finish timed steps such as command pulses and the
 * five-second hint hold. onCreate has to bind the views, build functionPopup, then wire listeners
 * and load settings, in that order.
 */
package com.valdelix.hsfly.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.follow.DroneApplication;
import app.follow.FollowActivity;
import app.follow.VisonPlaneActivity;
import app.flight.control.GestureTask;
import app.flight.control.ParamCommandThread;
import app.flight.control.WaypointRouteThread;
import app.flight.control.YuvFrameThread;
import app.flight.support.AppSettings;
import app.flight.support.FlyLimitController;
import app.flight.support.PlaneLocationStore;
import app.flight.support.SoundPlayer;
import app.flight.support.StatusPoller;
import app.flight.support.TrackUtils;
import app.flight.support.UnitConverter;
import app.base.ui.activity.AppUtils;
import com.media.sdk.api.MediaApi;
import com.media.sdk.callback.RecordCallback;
import com.media.sdk.callback.VrCallback;
import com.media.sdk.effect.param.EffectMode;

import com.photoalbum.activity.MediaActivity;
import com.sj.baselibrary.model.LngLat;
import com.sj.baselibrary.view.DroneAngleView;
import com.sj.baselibrary.view.LevelCalibDialog;
import com.sj.baselibrary.view.CompassCalibDialog;
import com.sj.baselibrary.view.PhotoAnimView;
import com.sj.baselibrary.view.RouteMapView;
import com.sj.baselibrary.view.SettingDialog;
import com.sj.baselibrary.view.SlideUnlockDialog;
import com.sj.baselibrary.view.VerticalSeekBar;
import com.sj.baselibrary.view.VoltageSeekBar;
import com.valdelix.baselibrary.utils.DistanceUtils;
import com.valdelix.baselibrary.utils.FileLogUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.hsfly.view.FunctionPopupWindow;
import com.valdelix.hsfly.view.SurroundDialog;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.util.List;

/**
 * Much of the state used here, such as photoMode, recording, goingHome, trackingController,
 * gestureTask, vs00Bean and vs02Bean, is inherited from the base activity and is both read and
 * written by this class.
 */
public class ControlVsActivity extends VisonPlaneActivity {
    /**
     * Hidden while the map is full screen, and shown again when windows_btn returns to mode 0.
     */
    @BindView(R.id.sd_stream_ll)
    LinearLayout sdStreamLayout;
    /**
     * Shown and restarted from zero in onRecordStart, then hidden and stopped in onRecordStop.
     */
    @BindView(R.id.video_time_chronometer)
    Chronometer videoTimeChronometer;
    /**
     * Loaded from AppSettings in refreshSettings. When false, event 5000 still tracks status
     * changes and plays voice hints but leaves planeAlertTv untouched.
     */
    private boolean showPlaneAlert = false;//是否显示警告消息
    @BindView(R.id.plane_alert_layout)
    RelativeLayout planeAlertLayout;
    @BindView(R.id.plane_alert_tv)
    TextView planeAlertTv;
    /**
     * Battery icon. It blinks while vs02Bean.lowPower holds, and the blink is cancelled on the
     * next voltage drop without lowPower, or on event 2016.
     */
    @BindView(R.id.plane_v_iv)
    ImageView planeVoltageIv;
    /**
     * Its Integer tag records the layout: 0 keeps contentView full size with a small map, and 1
     * makes the map full screen with a small contentView. initViews sets it to 0, and onClick
     * unboxes it, so it must not be left unset.
     */
    @BindView(R.id.windows_btn)
    ImageButton windowsBtn;
    @BindView(R.id.left_ll)
    LinearLayout leftLayout;
    @BindView(R.id.distance_tv)
    TextView distanceTv;
    @BindView(R.id.horizontal_speed_tv)
    TextView horizontalSpeedTv;
    @BindView(R.id.height_tv)
    TextView heightTv;
    @BindView(R.id.vertical_speed_tv)
    TextView verticalSpeedTv;
    @BindView(R.id.ptz_ll)
    LinearLayout ptzLayout;
    /**
     * Hidden while angleView is open, and shown again by windows_btn, by the fly-line function
     * when it enlarges the map, or when the angle view is closed.
     */
    @BindView(R.id.show_angle_btn)
    ImageButton showAngleBtn;
    @BindView(R.id.distance_unit_tv)
    TextView distanceUnitTv;
    @BindView(R.id.horizontal_speed_unit_tv)
    TextView horizontalSpeedUnitTv;
    @BindView(R.id.height_unit_tv)
    TextView heightUnitTv;
    @BindView(R.id.vertical_speed_unit_tv)
    TextView verticalSpeedUnitTv;

    @BindView(R.id.top_ll)
    RelativeLayout topLayout;
    @BindView(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    @BindView(R.id.more_btn)
    ImageView moreBtn;
    @BindView(R.id.plane_v_tv)
    TextView planeVoltageTv;
    /**
     * Receives voltagePercent and the lowPower flag from event 5000.
     */
    @BindView(R.id.voltage_sb)
    VoltageSeekBar voltageSeekBar;
    /**
     * Hidden by initViews, but event 2016 still cancels any animation left on this view and its
     * icon.
     */
    @BindView(R.id.remote_control_tv)
    TextView remoteControlTv;
    @BindView(R.id.remote_control_iv)
    ImageView remoteControlVIv;
    @BindView(R.id.ptz_btn)
    CustomButton ptzBtn;
    @BindView(R.id.album_btn)
    CustomButton albumBtn;
    /**
     * Its Boolean tag says whether recordings include sound. It becomes true only after
     * RECORD_AUDIO is granted, and toggleRecording reads it.
     */
    @BindView(R.id.audio_btn)
    CustomButton audioBtn;
    /**
     * Switches between photo and video mode. onRecordStart disables it while a recording runs.
     */
    @BindView(R.id.camera_shut)
    CustomButton cameraShut;
    @BindView(R.id.back_btn)
    CustomButton backBtn;
    @BindView(R.id.go_home_btn)
    CustomButton goHomeBtn;
    @BindView(R.id.function_btn)
    CustomButton functionBtn;
    /**
     * Its progress is inverted before use, so a lower progress gives a larger zoom factor.
     */
    @BindView(R.id.zoom_seek_bar)
    VerticalSeekBar zoomSeekBar;
    /**
     * The last voltage shown. The readout refreshes only when a frame reports less than this, so
     * the percentage only moves down while connected. The value 101 lets the first frame through
     * for any reading below 101, and event 2016 restores it.
     */
    private float lastVoltage = 101;
    /** The readouts in the chosen unit; the base's planeDistance, planeAltitude and speeds stay in metres. */
    private float distanceValue, heightValue, horizontalSpeedValue, verticalSpeedValue;
    /**
     * The hint and the voice play only when these two differ, so a status that repeats across
     * frames is announced once.
     */
    private int currentStatusRes, previousStatusRes;//最近两次的状态信息
    /**
     * Loaded from AppSettings, and it gates the SoundPlayer hints for status changes.
     */
    private boolean voiceHintEnabled = true;
    /**
     * Wall-clock time of the last vs00Bean/vs02Bean dump, which keeps those log lines to at most
     * one per 1000 ms.
     */
    private long lastLogTime;
    /**
     * The previous frame's surrounding flag. The surround button reads it to decide between
     * stopping and starting.
     */
    private boolean wasSurrounding;
    /**
     * The previous frame's pointing flag. It also blocks send_point_btn while a waypoint flight is
     * running.
     */
    private boolean isPointing;
    /**
     * Cleared when a status hint is shown, and set again by message 5034 five seconds later. While
     * it is false, the base mode text is not recomputed, so the shown hint is held.
     */
    private boolean statusAlertReady = true;

    /**
     * Created in onCreate before setupScreenListeners runs. Its on/off flags decide the function
     * button's icon.
     */
    private FunctionPopupWindow functionPopup;

    /**
     * Created on the first frame that has vs02Bean.levelCorrect, then reused. It is shown while
     * that flag holds and dismissed when the flag clears.
     */
    private LevelCalibDialog levelCalibDialog;

    /**
     * Base handling runs first. The cases below add this screen's reactions to uiHandler messages.
     */
    @Override
    public void onCustomMessage(Message msg) {
        super.onCustomMessage(msg);
        switch (msg.what) {
            // Posted five seconds after a status hint is shown. It lets the mode text refresh
            // again.
            case 5034:
                statusAlertReady = true;
                break;
            // Forces video mode and clicks the shutter. That click runs the shut_btn path: a
            // connection check, then the recording is toggled.
            case 180502:
                photoMode = false;
                cameraShut.setBackgroundResource(R.drawable.ic_switch_video);
                startButton.setBackgroundResource(R.drawable.ic_shut_video_off);
                startButton.callOnClick();
                break;
            // Forces photo mode. The click then calls takePhoto, provided a connection exists.
            case 5012:
                photoMode = true;
                cameraShut.setBackgroundResource(R.drawable.ic_switch_photo);
                startButton.setBackgroundResource(R.drawable.ic_shut_photo);
                startButton.callOnClick();
                break;
            // Clears and hides the hint even when showPlaneAlert is true. It becomes visible again
            // only when refreshSettings next runs with that setting on.
            case 5031:
                planeAlertTv.setText("");
                planeAlertTv.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The base handles the confirmed route first, then a new WaypointRouteThread is started for
     * the same list on each confirmation.
     */
    @Override
    protected void onRouteConfirmed(List<LngLat> waypts) {
        super.onRouteConfirmed(waypts);
        new WaypointRouteThread(waypts).start();
    }

    private void setupScreenListeners() {
        // The map's send-point button is routed into onClick. This is how R.id.send_point_btn
        // reaches its case there, even though it is not in the @OnClick list.
        routeMapView.setOnSendPointClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlVsActivity.this.onClick(v);
            }
        });
        functionPopup.setFunctionListener(new FunctionPopupWindow.FunctionListener() {
            @Override
            public void onButtonClick(int buttonId) {
                switch (buttonId) {
                    case R.id.filter_btn:
                        showEffectPopup();
                        break;
                    case R.id.track_btn://追踪
                        // Every function except filter and fly line first requires a connection,
                        // and returns with a toast otherwise.
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // trackingController also serves as the on/off state: null means tracking
                        // is off. The button then starts tracking after a slide confirmation, or
                        // stops it at once.
                        if (trackingController == null) {
                            final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
                            unlockDialog.setIcon(R.drawable.ic_unlock_track);
                            unlockDialog.setTitle(R.string.tips);
                            unlockDialog.setMessage(R.string.track_dialog_message);
                            unlockDialog.setSlideText(R.string.track_dialog_slide);
                            unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
                                @Override
                                public void onUnlock() {
                                    unlockDialog.dismiss();
                                    // The new thread is given uiHandler. initCommander follows so
                                    // that trackingCommander exists once tracking runs.
                                    trackingController = new YuvFrameThread(uiHandler);
                                    trackingController.start();
                                    functionPopup.setTrackOn(true);
                                    functionBtn.setImageResource(R.drawable.ic_function_track);
                                    followOverlay.setTouch(true);
                                    initCommander();
                                }
                            });
                            unlockDialog.show();
                        } else {
                            // Stopping matches the teardown in the backing branch of event 5000.
                            // The thread is stopped and dropped, the overlay touch and TrackUtils
                            // are reset, rocker 64 is sent if a commander exists, then 5014 is
                            // queued after 200 ms and 5011 after 1 s.
                            trackingController.stopThread();
                            trackingController = null;
                            functionPopup.setTrackOn(false);
                            followOverlay.setTouch(false);
                            TrackUtils.reset();
                            if (trackingCommander != null) {
                                trackingCommander.setRocker(64);
                            }
                            uiHandler.sendEmptyMessageDelayed(5014, 200);
                            uiHandler.sendEmptyMessageDelayed(5011, 1 * 1000);
                        }
                        break;
                    case R.id.gesture_photo_btn://手势拍照
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // gestureTask is shared with the gesture video button, so either button
                        // stops whichever gesture task is running, in whatever mode it was
                        // started.
                        if (gestureTask == null) {
                            final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(
                                    getActivity());
                            unlockDialog.setTitle(R.string.tips);
                            unlockDialog.setMessage(R.string.hand_tip);
                            unlockDialog.setSlideText(R.string.detector_hand_dialog_message);
                            unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {

                                @Override
                                public void onUnlock() {
                                    unlockDialog.dismiss();
                                    gestureTask = new GestureTask(uiHandler);
                                    // Event 5000 maps mode 1 back to the gesture-photo flag and
                                    // mode 0 to gesture video, so these numbers must match there.
                                    gestureTask.setMode(1);
                                    gestureTask.start();
                                    functionPopup.setGesturePhotoOn(true);
                                    functionBtn.setImageResource(R.drawable.ic_function_gesture_photo);
                                }
                            });
                            unlockDialog.show();
                        } else {
                            gestureTask.quit();
                            gestureTask = null;
                            functionPopup.setGesturePhotoOn(false);
                        }
                        break;
                    case R.id.gesture_video_btn://手势录像
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        if (gestureTask == null) {
                            final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(
                                    getActivity());
                            unlockDialog.setTitle(R.string.tips);
                            unlockDialog.setMessage(R.string.hand_tip);
                            unlockDialog.setSlideText(R.string.detector_hand_dialog_message);
                            unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {

                                @Override
                                public void onUnlock() {
                                    unlockDialog.dismiss();
                                    gestureTask = new GestureTask(uiHandler);
                                    gestureTask.setMode(0);
                                    gestureTask.start();
                                    functionPopup.setGestureVideoOn(true);
                                    functionBtn.setImageResource(R.drawable.ic_function_gesture_video);
                                }
                            });
                            unlockDialog.show();
                        } else {
                            gestureTask.quit();
                            gestureTask = null;
                            functionPopup.setGestureVideoOn(false);
                        }
                        break;
                    case R.id.follow_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // The same one-second locationThread pulse serves to start and to stop
                        // following. The checks below apply only when starting, and event 5000
                        // later sets the popup's follow flag from vs02Bean.following.
                        if (vs02Bean.following) {
                            locationThread.setEnabled(true);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    locationThread.setEnabled(false);
                                }
                            }, 1000);
                        } else {
                            // Following and surround are refused on low power, but stopping either
                            // one is not.
                            if (vs02Bean.lowPower) {
                                showToast(R.string.low_power_hint);
                                return;
                            }
                            // A missing phone location skips the distance check, but the accuracy
                            // check below still applies. Following is refused when
                            // DistanceUtils.getDistance returns more than 50, or when the reported
                            // accuracy is above 10.
                            if (locationThread.getLocation() != null) {
                                double curLongitude = locationThread.getLocation().getLongitude();
                                double curLatitude = locationThread.getLocation().getLatitude();
                                double distance = DistanceUtils.getDistance(curLongitude, curLatitude, longitude, latitude);
                                if (distance > 50) {
                                    showToast(R.string.gps_follow_far_away);
                                    return;
                                }
                            }
                            if (locationThread.getAccuracy() > 10) {
                                showToast(R.string.weak_satellite_signal);
                                return;
                            }

                            locationThread.setEnabled(true);

                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    locationThread.setEnabled(false);
                                }
                            }, 1000);
                        }
                        break;
                    case R.id.fly_line_btn://飞行航线
                        // Tag 1 means the map is already full screen. Otherwise the map is
                        // enlarged with the same steps windows_btn uses for mode 1, except that
                        // the popup's VR state is not changed.
                        if (((int) windowsBtn.getTag()) != 1) {
                            //全屏
                            ViewGroup.LayoutParams params = routeMapView.getLayoutParams();
                            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
                            param.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            param.height = FrameLayout.LayoutParams.MATCH_PARENT;
                            param.leftMargin = 0;
                            param.bottomMargin = 0;
                            routeMapView.setLayoutParams(param);

                            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                            params2.gravity = Gravity.BOTTOM;
                            params2.width = ViewUtils.dp2px(getActivity(), 142);
                            params2.height = ViewUtils.dp2px(getActivity(), 80);
                            params2.leftMargin = ViewUtils.dp2px(getActivity(), 13);
                            params2.bottomMargin = ViewUtils.dp2px(getActivity(), 13);
                            contentView.setLayoutParams(params2);

                            routeMapView.setFullScreen(true);
                            // bringToFront moves a child to the end of rootLayout's drawing order.
                            // The child at index 3 is raised first, then whatever sits at index 0
                            // is raised four times over, so each call moves a different child.
                            rootLayout.getChildAt(3).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            ViewUtils.hide(sdStreamLayout);
                            // The tag is updated here so that a later windows_btn click toggles
                            // back to mode 0.
                            windowsBtn.setTag(1);
                            showAngleBtn.setVisibility(View.VISIBLE);
                            // An open angle view had hidden one of the two views, so closing it
                            // here makes both visible again.
                            if (ViewUtils.isVisible(angleView)) {
                                angleView.setVisibility(View.GONE);
                                routeMapView.setVisibility(View.VISIBLE);
                                contentView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Fly-line mode hides the flight and camera controls, and only
                        // windows_btn's ViewUtils.show call brings them back.
                        routeMapView.setFlyLineMode(true);
                        routeMapView.refresh();
                        ViewUtils.hide(
                                takeoffLandButton,
                                goHomeBtn,
                                functionBtn,
                                cameraShut,
                                startButton,
                                albumBtn,
                                audioBtn
                        );
                        break;
                    case R.id.surround_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // A running surround is stopped by sending radius 0. Otherwise a new one
                        // starts with SurroundDialog.radius, which is read from that static field
                        // at the moment the slider unlocks.
                        if (wasSurrounding) {
                            new ParamCommandThread(0).start();
                        } else {
                            if (vs02Bean.lowPower) {
                                showToast(R.string.low_power_hint);
                                return;
                            }
                            final SurroundDialog surroundDialog = new SurroundDialog(getActivity());
                            surroundDialog.show();
                            surroundDialog.setOnUnLockListener(new SlideUnLockView.OnUnlockListener() {
                                @Override
                                public void onUnlock() {
                                    surroundDialog.dismiss();
                                    new ParamCommandThread(SurroundDialog.radius).start();
                                }
                            });
                        }
                        break;
                    case R.id.music_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // The main content is swapped for musicPanel, which is attached to
                        // rootLayout here. The map is hidden and told so through onHide.
                        contentLayout.setVisibility(View.GONE);
                        musicPanel.setVisibility(View.VISIBLE);
                        rootLayout.addView(musicPanel);
                        routeMapView.setVisibility(View.GONE);
                        routeMapView.onHide();
                        break;
                    case R.id.vr_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // The VR icon follows MediaApi's callbacks rather than a local flag.
                        MediaApi.toggleVr(new VrCallback() {
                            @Override
                            public void onVrClosed() {
                                functionPopup.updateVrIcon(false);
                            }

                            @Override
                            public void onVrOpened() {
                                functionPopup.updateVrIcon(true);
                            }
                        });
                        break;
                }
            }
        });
        // The function icon is recomputed when the popup closes, because its flags may have
        // changed while it was open.
        functionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.debug("----onDismiss---");
                updateFunctionIcon();
            }
        });
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a max of 30, for example, progress 10 becomes 20 and the zoom factor 1 + 20
                // / 10f = 3.0, while progress at max gives 1.0. The 10f keeps the division in
                // floating point.
                progress = zoomSeekBar.getMax() - progress;
                LogUtils.debug(progress);
                //progress为缩放率
                MediaApi.setEffectParam(EffectMode.CENTER_INVARIANT, 1 + progress / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Looks up the base-class views that ButterKnife does not bind, and sets the tags that onClick
     * unboxes. It must follow setContentView and ButterKnife.bind, because the lookups and the
     * bound fields come from that layout.
     */
    private void initViews() {
        countdownText = this.findViewById(R.id.hand_count_down_tv);
        angleView = this.findViewById(R.id.angle_view);
        startButton = this.findViewById(R.id.shut_btn);
        photoAnimView = this.findViewById(R.id.photo_anim_view);
        progressText = this.findViewById(R.id.photo_receive_tv);
        statusText = this.findViewById(R.id.stream_tv);
        takeoffLandButton = this.findViewById(R.id.to_fly_btn);
        storageText = this.findViewById(R.id.sd_stream_tv);
        // The tags must be set before any click. audioBtn starts as false (no sound), and
        // windowsBtn starts as 0, the small-map layout.
        audioBtn.setTag(false);
        windowsBtn.setTag(0);
        planeAlertTv.setVisibility(View.VISIBLE);
        zoomSeekBar.setCanTouch(true);

        remoteControlTv.setVisibility(View.GONE);
        remoteControlVIv.setVisibility(View.GONE);
    }

    /**
     * Starts or stops recording through the base startRecording, passing the audio tag so sound is
     * included only when enabled. The callbacks then set recording and lock the album, mode and
     * audio buttons for the length of the recording.
     */
    private void toggleRecording(boolean startRecord) {
        startRecording(startRecord, (boolean) audioBtn.getTag(), new RecordCallback() {
            @Override
            public void onRecordStart() {
                //打开声音
                if ((boolean) audioBtn.getTag()) {
                    // Effect sounds stay out of a recording with audio; onRecordStop turns them on again.
                    SoundPlayer.setSoundEnabled(false);
                }
                SoundPlayer.play(getActivity(), R.raw.video_rec);
                recording = true;
                ViewUtils.setEnabled(albumBtn, false);
                ViewUtils.setEnabled(cameraShut, false);
                ViewUtils.setEnabled(audioBtn, false);
                videoTimeChronometer.setVisibility(View.VISIBLE);
                // Setting the base to the current elapsedRealtime makes the chronometer count from
                // the moment recording started.
                videoTimeChronometer.setBase(SystemClock.elapsedRealtime());
                videoTimeChronometer.start();
                // Status polling runs only while recording; onRecordStop stops it.
                StatusPoller.startStatusPolling();
            }

            @Override
            public void onRecordStop() {
                recording = false;

                //关闭声音
                SoundPlayer.setSoundEnabled(true);

                ViewUtils.setEnabled(albumBtn, true);
                ViewUtils.setEnabled(cameraShut, true);
                ViewUtils.setEnabled(audioBtn, true);
                videoTimeChronometer.setVisibility(View.INVISIBLE);
                videoTimeChronometer.stop();
                StatusPoller.stopStatusPolling();
            }
        });
    }


    /**
     * Reloads the hint, voice, unit and fly-line settings from AppSettings. It runs at startup and
     * whenever SettingDialog closes, so event 5000 uses the new unitType from its next frame.
     */
    private void refreshSettings() {
        AppSettings appSettings = AppSettings.getInstance();
        showPlaneAlert = appSettings.isShowTextHint();
        voiceHintEnabled = appSettings.isOpenAudio();
        unitType = appSettings.getUnit();
        if (showPlaneAlert) {
            planeAlertTv.setVisibility(View.VISIBLE);
        } else {
            planeAlertTv.setVisibility(View.GONE);
        }
        // Unit 10 shows metres, 5 shows feet, and 15 shows metres with km/h for horizontal speed
        // only. Any other value leaves the labels as they were, matching the conversion switch in
        // event 5000, which also leaves such values in metres.
        switch (unitType) {
            case 10:
                distanceUnitTv.setText("m");
                heightUnitTv.setText("m");
                horizontalSpeedUnitTv.setText("m/s");
                verticalSpeedUnitTv.setText("m/s");
                break;
            case 5:
                distanceUnitTv.setText("ft");
                heightUnitTv.setText("ft");
                horizontalSpeedUnitTv.setText("ft/s");
                verticalSpeedUnitTv.setText("ft/s");
                break;
            case 15:
                distanceUnitTv.setText("m");
                heightUnitTv.setText("m");
                horizontalSpeedUnitTv.setText("km/h");
                verticalSpeedUnitTv.setText("m/s");
                break;
        }
        // The fly-line setting is applied only when routeMapView exists.
        if (routeMapView != null) {
            routeMapView.setShowToFlyLine(appSettings.isShowFlyLine());//显示起飞点指示线
        }
    }

    /**
     * Picks one icon by a fixed priority: gesture photo, gesture video, track, follow, surround,
     * then music. With tracking and following both on, for example, the track icon wins. The music
     * flag is the one event 5000 sets from vs02Bean.pointing, so it maps to the point-fly icon.
     */
    private void updateFunctionIcon() {
        if (functionPopup.isGesturePhotoOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_gesture_photo);
        } else if (functionPopup.isGestureVideoOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_gesture_video);
        } else if (functionPopup.isTrackOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_track);
        } else if (functionPopup.isFollowOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_gps_follow);
        } else if (functionPopup.isSurroundOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_surround);
        } else if (functionPopup.isMusicOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_point_fly);
        } else {
            functionBtn.setImageResource(R.drawable.icon_function);
        }
    }

    //------------------------------------other---------------------------------------------
    @OnClick({R.id.more_btn, R.id.album_btn, R.id.ptz_btn, R.id.zoom_up_btn, R.id.zoom_down_btn, R.id.audio_btn,
            R.id.camera_shut, R.id.shut_btn, R.id.go_home_btn, R.id.windows_btn, R.id.show_angle_btn, R.id.function_btn,
            R.id.to_fly_btn, R.id.sd_stream_tv, R.id.back_btn})
    @SuppressLint("CheckResult")
    void onClick(View view) {
        // Dispatches the annotated buttons, plus send_point_btn, which the map's listener forwards
        // here.
        switch (view.getId()) {
            case R.id.more_btn:
                // Changes made in the dialog take effect when it closes, through refreshSettings.
                SettingDialog menuDialog = new SettingDialog();
                menuDialog.setOnDismissListener(new SettingDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        refreshSettings();
                    }
                });
                menuDialog.show(getSupportFragmentManager(), "setting");
                break;
            case R.id.album_btn:
                startActivity(MediaActivity.newIntent(getActivity(), AppUtils.mediaType));
                break;
            case R.id.ptz_btn:
                showCameraMenu();
                break;
            case R.id.zoom_up_btn:
                // Zooming up lowers progress by 5 because the bar is inverted. SeekBar clamps
                // out-of-range values, so from progress 3 the bar lands on 0. Each change fires
                // onProgressChanged, which applies the new zoom through MediaApi.
                if (zoomSeekBar.getProgress() > 0) {
                    zoomSeekBar.setProgress(zoomSeekBar.getProgress() - 5);
                }
                break;
            case R.id.zoom_down_btn:
                if (zoomSeekBar.getProgress() < zoomSeekBar.getMax()) {
                    zoomSeekBar.setProgress(zoomSeekBar.getProgress() + 5);
                }
                break;
            case R.id.send_point_btn:
                // isPointing holds the previous frame's vs02Bean.pointing, so a route cannot be
                // sent while one is being flown.
                if (isPointing) {
                    return;
                }
                confirmRouteRun();
                break;
            case R.id.audio_btn:
                boolean isOpenAudio = (boolean) audioBtn.getTag();
                if (!isOpenAudio) {
                    // The tag turns true only once RECORD_AUDIO is granted. Results are observed
                    // on the main thread because the handler changes audioBtn. A denial and an
                    // error both leave audio off and show a toast.
                    new RxPermissions(this)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        audioBtn.setImageResource(R.drawable.ic_audio_on);
                                        audioBtn.setTag(true);
                                    } else {//声音权限拒绝
                                        showToast("No permissions!");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    LogUtils.error(throwable);
                                    showToast("No permissions!");
                                }
                            });
                } else {//关闭声音
                    // Turning sound off needs no permission check.
                    audioBtn.setImageResource(R.drawable.ic_audio_off);
                    audioBtn.setTag(false);
                }
                break;
            case R.id.camera_shut:
                // Only the icons change here; the shutter reads photoMode on its next click.
                photoMode = !photoMode;
                if (photoMode) {
                    cameraShut.setBackgroundResource(R.drawable.ic_switch_photo);
                    startButton.setBackgroundResource(R.drawable.ic_shut_photo);
                } else {
                    cameraShut.setBackgroundResource(R.drawable.ic_switch_video);
                    startButton.setBackgroundResource(R.drawable.ic_shut_video_off);
                }
                break;
            case R.id.shut_btn:
                if (!DroneApplication.getInstance().isConnected()) {
                    showToast(R.string.text_no_connect);
                    return;
                }
                // A status query is sent before each photo or recording toggle.
                StatusPoller.queryStatus();
                if (photoMode) {
                    takePhoto();
                } else {
                    // recording is flipped before the call, and the record callbacks set it
                    // again when recording actually starts or stops.
                    recording = !recording;
                    toggleRecording(recording);
                }
                break;
            case R.id.go_home_btn:
                if (!DroneApplication.getInstance().isConnected()) {
                    showToast(R.string.text_no_connect);
                    return;
                }
                // goingHome is the local request flag. Starting return-home needs a slide
                // confirmation, but cancelling it does not.
                if (!goingHome) {
                    final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
                    unlockDialog.setIcon(R.drawable.ic_unlock_back);
                    unlockDialog.setTitle(R.string.return_title);
                    unlockDialog.setMessage(R.string.return_mesage);
                    unlockDialog.setSlideText(R.string.return_slide);
                    unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
                        @Override
                        public void onUnlock() {
                            unlockDialog.dismiss();
                            goingHome = true;
                            goHomeBtn.setImageResource(R.drawable.ic_go_home_on);

                            //这里要清除原先追踪的模式
                            //清理画面框
                            if (trackingController != null) {
                                trackingController.stopThread();
                                showToast(R.string.clear_the_picture_frame);
                            }
                            trackingController = null;
                            functionPopup.setTrackOn(false);
                            followOverlay.setTouch(false);
                            TrackUtils.reset();
                            uiHandler.sendEmptyMessageDelayed(5014, 200);

                            // initCommander is called before each trackingCommander use
                            // in this branch, and those uses are not null-checked.
                            initCommander();
                            trackingCommander.setGoHome(1);
                            trackingCommander.setRocker(64);
                        }
                    });
                    unlockDialog.show();
                } else {
                    // Cancelling sends go-home 0 and leaves tracking alone, since tracking was
                    // cleared when the return started.
                    goingHome = false;
                    goHomeBtn.setImageResource(R.drawable.ic_go_home_off);
                    initCommander();
                    trackingCommander.setGoHome(0);
                }
                break;
            case R.id.windows_btn:
                //如果在展开的模式,就打开
                showAngleBtn.setVisibility(View.VISIBLE);
                // The angle-view check runs before the mode toggle. If the angle view is open,
                // this click only closes it and restores both views, and the layout mode stays
                // unchanged.
                if (ViewUtils.isVisible(angleView)) {
                    angleView.setVisibility(View.GONE);
                    routeMapView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    return;
                }
                // Toggles the tag between 0 and 1. For example, tag 0 gives mode 1: the map fills
                // the screen and contentView shrinks to 142 x 80 dp at the bottom, with 13 dp left
                // and bottom margins.
                int mode = (int) windowsBtn.getTag() == 0 ? 1 : 0;
                windowsBtn.setTag(mode);
                // The popup's VR state follows mode 1, the full-screen map layout.
                functionPopup.setVrOn(mode == 1);
                if (mode == 1) {

                    ViewGroup.LayoutParams params = routeMapView.getLayoutParams();
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
                    param.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    param.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    param.leftMargin = 0;
                    param.bottomMargin = 0;
                    routeMapView.setLayoutParams(param);

                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    params2.gravity = Gravity.BOTTOM;
                    params2.width = ViewUtils.dp2px(this, 142);
                    params2.height = ViewUtils.dp2px(this, 80);
                    params2.leftMargin = ViewUtils.dp2px(this, 13);
                    params2.bottomMargin = ViewUtils.dp2px(this, 13);
                    contentView.setLayoutParams(params2);
                    routeMapView.setFullScreen(true);
                    rootLayout.getChildAt(3).bringToFront();
                    rootLayout.getChildAt(0).bringToFront();
                    rootLayout.getChildAt(0).bringToFront();
                    rootLayout.getChildAt(0).bringToFront();
                    rootLayout.getChildAt(0).bringToFront();
                    ViewUtils.hide(sdStreamLayout);
                } else {
                    // Mode 0 is the mirror image: contentView fills the parent and the map takes
                    // the 142 x 80 dp corner. Then child 0 and child 3 are raised, in that order.
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    params2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params2.leftMargin = 0;
                    params2.bottomMargin = 0;
                    contentView.setLayoutParams(params2);

                    ViewGroup.LayoutParams params = routeMapView.getLayoutParams();
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
                    param.gravity = Gravity.BOTTOM;
                    param.width = ViewUtils.dp2px(this, 142);
                    param.height = ViewUtils.dp2px(this, 80);
                    param.leftMargin = ViewUtils.dp2px(this, 13);
                    param.bottomMargin = ViewUtils.dp2px(this, 13);
                    routeMapView.setLayoutParams(param);
                    routeMapView.setFullScreen(false);
                    rootLayout.getChildAt(0).bringToFront();
                    rootLayout.getChildAt(3).bringToFront();
                    ViewUtils.show(sdStreamLayout);
                }
                //重绘航线
                routeMapView.refresh();
                // Both modes show the controls again, undoing the hide done by the fly-line
                // function.
                ViewUtils.show(
                        takeoffLandButton,
                        goHomeBtn,
                        functionBtn,
                        cameraShut,
                        startButton,
                        albumBtn,
                        audioBtn
                );
                break;
            case R.id.show_angle_btn:
                if (ViewUtils.isVisible(angleView)) {
                    return;
                } else {
                    angleView.setVisibility(View.VISIBLE);
                    showAngleBtn.setVisibility(View.GONE);
                    // The angle view replaces whichever view is currently small: contentView in
                    // mode 1, the map in mode 0.
                    if ((int) windowsBtn.getTag() == 1) {
                        contentView.setVisibility(View.GONE);
                    } else {
                        routeMapView.setVisibility(View.GONE);

                    }
                }

                break;
            case R.id.function_btn:
                functionPopup.showDropDown(findViewById(R.id.function_btn));
                break;
            case R.id.to_fly_btn:
                if (!DroneApplication.getInstance().isConnected()) {
                    showToast(R.string.text_no_connect);
                    return;
                }
                final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
                // FollowActivity.wasFlying mirrors the last frame's flying flag, so the same
                // button offers landing while flying and takeoff while on the ground.
                if (FollowActivity.wasFlying) {
                    unlockDialog.setIcon(R.drawable.ic_unlock_land);
                    unlockDialog.setTitle(R.string.to_land_dialog_title);
                    unlockDialog.setMessage(R.string.to_land_dialog_message);
                    unlockDialog.setSlideText(R.string.to_land_dialog_slide);
                } else {
                    unlockDialog.setIcon(R.drawable.ic_unlock_fly);
                    unlockDialog.setTitle(R.string.to_fly_dialog_title);
                    unlockDialog.setMessage(R.string.to_fly_dialog_message);
                    unlockDialog.setSlideText(R.string.to_fly_dialog_slide);
                }
                unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {

                    @Override
                    public void onUnlock() {
                        unlockDialog.dismiss();
                        initCommander();
                        // The button stays disabled for the 3-second pulse. Its tag records
                        // whether this was a landing, which event 5000 uses to keep the icon in
                        // step with vs02Bean.landing.
                        takeoffLandButton.setImageResource(R.drawable.ic_to_fly_on);
                        takeoffLandButton.setEnabled(false);
                        takeoffLandButton.setTag(FollowActivity.wasFlying);
                        if (FollowActivity.wasFlying) {
                            // Landing and takeoff are each sent as a 3-second pulse: the flag is
                            // set to 1 and cleared by a delayed post, while the other flag is held
                            // at 0.
                            trackingCommander.setAutoLand(1);
                            trackingCommander.setAutoTakeoff(0);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    trackingCommander.setAutoLand(0);
                                    takeoffLandButton.setEnabled(true);
                                }
                            }, 3000);
                        } else {
                            trackingCommander.setAutoLand(0);
                            trackingCommander.setAutoTakeoff(1);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    trackingCommander.setAutoTakeoff(0);
                                    takeoffLandButton.setEnabled(true);
                                    // Only the takeoff path restores the off icon here. After a
                                    // landing request, event 5000 sets the icon from
                                    // vs02Bean.landing.
                                    takeoffLandButton.setImageResource(R.drawable.ic_to_fly_off);
                                }
                            }, 3000);
                        }

                    }
                });
                unlockDialog.show();
                break;
            case R.id.sd_stream_tv:
                showFormatDialog();
                break;
            case R.id.back_btn:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // contentView is used before setContentView, so it must already exist once super.onCreate
        // returns. Drawable alpha 255 makes its background fully opaque.
        super.onCreate(savedInstanceState);
        contentView.setBackgroundResource(R.drawable.img_control_bg);
        contentView.getBackground().setAlpha(255);
        setContentView(R.layout.activity_control);
        // ButterKnife.bind must follow setContentView. initViews, setupScreenListeners and
        // refreshSettings all use bound views, so this order must stay.
        ButterKnife.bind(this);
        functionPopup = new FunctionPopupWindow(getActivity());
        initViews();
        setupScreenListeners();
        refreshSettings();
    }


    @Override
    protected void onPause() {
        // A running recording is stopped before the base pause handling runs.
        if (recording) {
            toggleRecording(false);
        }
        super.onPause();
    }

    @Override
    public void onDeviceEvent(int type, byte[] data) {
        // The cases below run after the base handler and read base fields such as planeDistance,
        // vs00Bean, vs02Bean, latitude and heading.
        super.onDeviceEvent(type, data);
        switch (type) {
            case 5001:
                // Key 1 switches to photo and shoots, key 2 switches to video and starts
                // recording, and key 3 stops a running recording. Keys 1 and 2 are ignored while
                // recording, key 3 is ignored when not recording, and any other key or a disabled
                // shutter does nothing.
                byte shutterKey = data[0];
                LogUtils.print("遥控器拍照录像", shutterKey);
                if (shutterKey == 1 && startButton.isEnabled() && !recording) {
                    photoMode = true;
                    cameraShut.setBackgroundResource(R.drawable.ic_switch_photo);
                    startButton.setBackgroundResource(R.drawable.ic_shut_photo);
                } else if (shutterKey == 2 && startButton.isEnabled() && !recording) {
                    photoMode = false;
                    cameraShut.setBackgroundResource(R.drawable.ic_switch_video);
                    startButton.setBackgroundResource(R.drawable.ic_shut_video_off);
                } else if (shutterKey == 3 && startButton.isEnabled() && recording) {
                    // a running recording is stopped by the click below
                } else {
                    break;
                }
                startButton.callOnClick();
                break;
            case 2016:
                FileLogUtils.write("NOTIFY_WIFI_DISCONNECTED");
                // Any recording is stopped. lastVoltage is reset so the next frame repaints the
                // battery, and the map's limit radius goes back to 300 from the 30 that low power
                // sets.
                if (recording) {
                    toggleRecording(false);
                }
                //复位电压
                lastVoltage = 101;
                RouteMapView.limitRadius = 300;
                // The blink animations are cancelled and detached because the lowPower branch
                // starts new ones only when getAnimation() returns null.
                if (planeVoltageIv.getAnimation() != null) {
                    planeVoltageIv.getAnimation().cancel();
                    planeVoltageIv.setAnimation(null);
                }
                if (planeVoltageTv.getAnimation() != null) {
                    planeVoltageTv.getAnimation().cancel();
                    planeVoltageTv.setAnimation(null);
                }
                if (remoteControlVIv.getAnimation() != null) {
                    remoteControlVIv.getAnimation().cancel();
                    remoteControlVIv.setAnimation(null);
                }
                if (remoteControlTv.getAnimation() != null) {
                    remoteControlTv.getAnimation().cancel();
                    remoteControlTv.setAnimation(null);
                }
                break;
            case 5000:
                // The metre values are copied from the base fields before conversion. The copies
                // are reassigned on every frame, so the conversion never compounds.
                distanceValue = planeDistance;
                heightValue = planeAltitude;
                horizontalSpeedValue = planeHorizontalSpeed;
                verticalSpeedValue = planeVerticalSpeed;
                long now = System.currentTimeMillis();
                // vs00Bean and vs02Bean are dumped at most once per 1000 ms of wall-clock time.
                if (now - lastLogTime > 1000) {
                    FileLogUtils.write("功能字00:" + vs00Bean.toString());
                    FileLogUtils.write("功能字02:" + vs02Bean.toString());
                    lastLogTime = now;
                }
                // Mode flags are resolved in priority order: backing, then following, surrounding,
                // pointing, and otherwise idle. Return-home clears every popup flag and tears down
                // the tracking and gesture tasks, the same teardown the track button performs.
                if (vs02Bean.backing) {
                    goHomeBtn.setImageResource(R.drawable.ic_go_home_on);

                    functionPopup.setTrackOn(false);
                    functionPopup.setFollowOn(false);
                    functionPopup.setSurroundOn(false);
                    functionPopup.setGesturePhotoOn(false);
                    functionPopup.setGestureVideoOn(false);
                    functionPopup.setMusicOn(false);
                    if (trackingController != null) {
                        trackingController.stopThread();
                        trackingController = null;
                        functionPopup.setTrackOn(false);
                        followOverlay.setTouch(false);
                        TrackUtils.reset();
                        if (trackingCommander != null) {
                            trackingCommander.setRocker(64);
                        }
                        uiHandler.sendEmptyMessageDelayed(5014, 200);
                        uiHandler.sendEmptyMessageDelayed(5011, 1 * 1000);
                    }
                    if (gestureTask != null) {
                        gestureTask.quit();
                        gestureTask = null;
                        functionPopup.setGestureVideoOn(false);
                        functionPopup.setGesturePhotoOn(false);
                    }
                } else if (vs02Bean.following) {
                    // Following, surrounding and pointing each turn on their own popup flag and
                    // clear the other two. Pointing drives the music flag.
                    goHomeBtn.setImageResource(R.drawable.ic_go_home_off);

                    functionPopup.setSurroundOn(false);
                    functionPopup.setMusicOn(false);
                    functionPopup.setFollowOn(true);
                } else if (vs02Bean.surrounding) {
                    goHomeBtn.setImageResource(R.drawable.ic_go_home_off);

                    functionPopup.setFollowOn(false);
                    functionPopup.setMusicOn(false);
                    functionPopup.setSurroundOn(true);
                } else if (vs02Bean.pointing) {
                    goHomeBtn.setImageResource(R.drawable.ic_go_home_off);

                    functionPopup.setFollowOn(false);
                    functionPopup.setSurroundOn(false);
                    functionPopup.setMusicOn(true);
                } else {
                    // With no drone mode active, the track and gesture flags follow the local
                    // tasks. Track is on while trackingController exists, and gesture mode 0 or 1
                    // turns on video or photo.
                    goHomeBtn.setImageResource(R.drawable.ic_go_home_off);

                    functionPopup.setFollowOn(false);
                    functionPopup.setSurroundOn(false);
                    functionPopup.setMusicOn(false);
                    functionPopup.setTrackOn(trackingController != null);
                    if (gestureTask != null) {
                        if (gestureTask.getMode() == 0) {
                            functionPopup.setGestureVideoOn(true);
                        } else if (gestureTask.getMode() == 1) {
                            functionPopup.setGesturePhotoOn(true);
                        }
                    }
                }
                routeMapView.setPointFlying(vs02Bean.pointing);
                // The else-if chain allows only one toast per frame, and a pointing change wins
                // over a surround change in the same frame. The end of a waypoint flight also
                // clears the route from the map.
                if (!isPointing && vs02Bean.pointing) {
                    showToast(getString(R.string.begin_flying));
                } else if (isPointing && !vs02Bean.pointing) {
                    showToast(getString(R.string.flight_complete));
                    routeMapView.clearRoute();
                } else if (!wasSurrounding && vs02Bean.surrounding) {
                    showToast(R.string.开始环绕);
                } else if (wasSurrounding && !vs02Bean.surrounding) {
                    showToast(R.string.取消环绕);
                }
                updateFunctionIcon();
                // The previous-frame flags are stored only after all the comparisons above,
                // because those comparisons need the old values.
                isPointing = vs02Bean.pointing;
                wasSurrounding = vs02Bean.surrounding;
                //电压
                final int voltagePercent = (int) ((vs00Bean.droneVoltage - 6.8f) * 100 / (8.4f - 6.8f));
                // Low power forces the empty icon, starts the blink only if none is running, and
                // shrinks RouteMapView.limitRadius to 30.
                if (vs02Bean.lowPower) {
                    planeVoltageIv.setImageResource(R.drawable.ic_plane_v_0);
                    if (planeVoltageIv.getAnimation() == null) {
                        planeVoltageIv.startAnimation(createBlinkAnimation());
                        planeVoltageTv.startAnimation(createBlinkAnimation());
                    }
                    RouteMapView.limitRadius = 30;
                }
                // The percentage, bar and text update only when the voltage falls below the last
                // value shown; event 2016's reset to 101 restarts this.
                if (lastVoltage > vs00Bean.droneVoltage) {
                    if (!vs02Bean.lowPower) {
                        if (planeVoltageIv.getAnimation() != null) {
                            planeVoltageIv.getAnimation().cancel();
                            planeVoltageIv.setAnimation(null);
                        }
                        if (planeVoltageTv.getAnimation() != null) {
                            planeVoltageTv.getAnimation().cancel();
                            planeVoltageTv.setAnimation(null);
                        }
                        // voltagePercent maps 6.8..8.4 onto 0..100 and truncates. A reading of 8.0
                        // gives 1.2 * 100 / 1.6 = 75, so ic_plane_v_3. A value under 20 leaves the
                        // icon unchanged, and readings outside the range give percentages below 0
                        // or above 100.
                        if (voltagePercent >= 80) {
                            planeVoltageIv.setImageResource(R.drawable.ic_plane_v_4);
                        } else if (voltagePercent >= 60) {
                            planeVoltageIv.setImageResource(R.drawable.ic_plane_v_3);
                        } else if (voltagePercent >= 40) {
                            planeVoltageIv.setImageResource(R.drawable.ic_plane_v_2);
                        } else if (voltagePercent >= 20) {
                            planeVoltageIv.setImageResource(R.drawable.ic_plane_v_1);
                        }
                    }
                    voltageSeekBar.setProgress(voltagePercent);
                    planeVoltageTv.setText(String.format("%s%s", voltagePercent, "%"));
                    lastVoltage = vs00Bean.droneVoltage;
                }
                voltageSeekBar.setLowPower(vs02Bean.lowPower);

                //----------------------------

                angleView.setDistance(distanceValue);
                // angleView received the distance in metres just above, before this conversion.
                // Unit 5 converts all four values to feet, unit 15 converts only horizontal speed
                // to km/h, and unit 10 or any other value keeps metres.
                switch (unitType) {
                    case 5:
                        heightValue = UnitConverter.toFeet(heightValue);
                        distanceValue = UnitConverter.toFeet(distanceValue);
                        horizontalSpeedValue = UnitConverter.toFeet(horizontalSpeedValue);
                        verticalSpeedValue = UnitConverter.toFeet(verticalSpeedValue);
                        break;
                    case 15:
                        horizontalSpeedValue = UnitConverter.convertToKmPerHour(horizontalSpeedValue);
                        break;
                }
                distanceTv.setText(UnitConverter.formatWithOneDecimal("D %s", distanceValue));
                heightTv.setText(UnitConverter.formatWithOneDecimal("H %s", heightValue));
                horizontalSpeedTv.setText(UnitConverter.formatWithOneDecimal("DS %s", horizontalSpeedValue));
                verticalSpeedTv.setText(UnitConverter.formatWithOneDecimal("VS %s", verticalSpeedValue));

                //----------------------------

                String text = String.format("单位类型：%s   D:%s H:%s DS:%s VS:%s",
                        unitType,
                        UnitConverter.formatOneDecimal(distanceValue),
                        UnitConverter.formatOneDecimal(heightValue),
                        UnitConverter.formatOneDecimal(horizontalSpeedValue),
                        UnitConverter.formatOneDecimal(verticalSpeedValue));

                // The readout line is logged only when its text differs from the previous frame's.
                if (!text.equals(lastReadoutText)) {
                    FileLogUtils.write(text);
                }
                lastReadoutText = text;
                // gpsNumber steps the icon at 12, 9 and 5. For example, 10 gives ic_gps_4 and 4
                // gives ic_gps_0.
                int gpsLevel = vs00Bean.gpsNumber;
                if (gpsLevel >= 12) {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_5);
                } else if (gpsLevel >= 9) {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_4);
                } else if (gpsLevel >= 5) {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_2);
                } else {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_0);
                }
                //起飞与落地记录
                if (!FollowActivity.wasFlying && vs02Bean.flying) {
                    //起飞
                    LogUtils.debug("----起飞------");
                    // Take-off is the frame where vs02Bean.flying turns true while wasFlying still
                    // holds the previous frame's false.
                    eventHelper.onTakeOff();
                    // The home point is set from the take-off position only when the map is ready
                    // and has none yet. A 0.0 coordinate counts as no fix.
                    if (0.0 != longitude && 0.0 != latitude) {
                        if (routeMapView != null && routeMapView.isMapReady() && !routeMapView.hasHomePoint()) {
                            routeMapView.setHomePoint(new LngLat(longitude, latitude));//设置飞机起飞点的位置
                        }
                    }
                } else if (FollowActivity.wasFlying && !vs02Bean.flying) {
                    //降落
                    LogUtils.debug("----降落------");
                    // On landing, the base stopTracking runs after eventHelper records the
                    // landing.
                    eventHelper.onLand();
                    stopTracking();
                }

                // The icon follows vs02Bean.landing only after a landing request, when the tag is
                // true. The null check covers the time before the button is first used.
                if ((takeoffLandButton.getTag() != null) && (boolean) takeoffLandButton.getTag()) {
                    takeoffLandButton.setImageResource(vs02Bean.landing ? R.drawable.ic_to_fly_on : R.drawable.ic_to_fly_off);
                }
                // This must stay after the take-off and landing checks above, which compare
                // against the previous frame. to_fly_btn also reads it to choose between takeoff
                // and landing.
                FollowActivity.wasFlying = vs02Bean.flying;
                //如果磁场矫正在X或者Y轴
                if (vs02Bean.magneticCorrectX || vs02Bean.magneticCorrectY) {
                    // The compass dialog is created once. Each frame sets its step to 3 or 4 from
                    // the X and Y flags, and X wins when both are set.
                    if (magCalibDialog == null) {
                        magCalibDialog = new CompassCalibDialog(this);
                    }
                    if (vs02Bean.magneticCorrectX) {
                        magCalibDialog.setStep(3);
                    } else {
                        magCalibDialog.setStep(4);
                    }
                    if (!magCalibDialog.isShowing()) {
                        magCalibDialog.show();
                    }
                } else {
                    // The end of calibration is detected as the flags clearing while the dialog is
                    // still showing.
                    if (magCalibDialog != null && magCalibDialog.isShowing()) {
                        magCalibDialog.dismiss();
                        // calibration finished: show the hint for three seconds
                        final LevelCalibDialog hintDialog = new LevelCalibDialog(this);
                        hintDialog.show();
                        uiHandler.postDelayed(hintDialog::dismiss, 3000);
                    }
                }
                // Unlike the compass case, clearing the level flag only dismisses the dialog.
                if (vs02Bean.levelCorrect) {
                    if (levelCalibDialog == null) {
                        levelCalibDialog = new LevelCalibDialog(this);
                    }
                    if (!levelCalibDialog.isShowing()) {
                        levelCalibDialog.show();
                    }
                } else {
                    if (levelCalibDialog != null && levelCalibDialog.isShowing()) {
                        levelCalibDialog.dismiss();
                    }
                }

                // While a hint is held, the base mode text is not recomputed, so the previous
                // value stands unless a condition below overrides it.
                if (statusAlertReady) {
                    currentStatusRes = vs02Bean.mode == 0 ? R.string.姿态模式 : R.string.GPS模式;
                }
                // Later assignments override earlier ones, giving this priority: flight mode
                // (backing, following, surrounding, pointing, landing), then low power, then GPS
                // wait or ready-to-fly, then the base mode text. For example, mode 1 on the ground
                // with GPS received and lowPower set ends as R.string.无人机电压低.
                if (vs02Bean.mode == 1 && !vs02Bean.gpsReceived) {
                    currentStatusRes = R.string.等待GPS信号;
                } else if (vs02Bean.mode == 1 && vs02Bean.gpsReceived && !vs02Bean.flying) {
                    currentStatusRes = R.string.可以起飞;
                }
                if (vs02Bean.lowPower) {
                    currentStatusRes = R.string.无人机电压低;
                }
                if (vs02Bean.backing) {
                    currentStatusRes = R.string.返航;
                } else if (vs02Bean.following) {
                    currentStatusRes = R.string.跟随;
                } else if (vs02Bean.surrounding) {
                    currentStatusRes = R.string.开始环绕;
                } else if (vs02Bean.pointing) {
                    currentStatusRes = R.string.航点飞行;
                } else if (vs02Bean.landing) {
                    currentStatusRes = R.string.降落;
                }

                // The hint is rewritten only on a change. Showing it starts a 5-second hold
                // through message 5034, and removeMessages drops any pending 5034 first so the
                // hold restarts from now.
                if (previousStatusRes != currentStatusRes) {
                    if (showPlaneAlert) {
                        planeAlertTv.setText(currentStatusRes);
                        statusAlertReady = false;
                        uiHandler.removeMessages(5034);
                        uiHandler.sendEmptyMessageDelayed(5034, 1000 * 5);
                        FileLogUtils.write(planeAlertTv.getText().toString());
                    }
                    if (voiceHintEnabled) {
                        // Voice hints play on the same change, whatever showPlaneAlert is set to.
                        // Resource ids without a case stay silent.
                        switch (currentStatusRes) {

                            case R.string.GPS模式://gps模式
                                SoundPlayer.playHint(R.raw.hint_gps_mode);
                                break;
                            case R.string.姿态模式://姿态模式
                                SoundPlayer.playHint(R.raw.hint_attitude_mode);
                                break;
                            case R.string.无人机电压低://电压低
                                SoundPlayer.playHint(R.raw.hint_drone_low_voltage);
                                break;
                            case R.string.降落://降落
                                SoundPlayer.playHint(R.raw.hint_down);
                                break;
                            case R.string.到达高度限制:
                                SoundPlayer.playHint(R.raw.hint_height_limited);
                                break;
                            case R.string.起飞:
                                SoundPlayer.playHint(R.raw.hint_fly);
                                break;
                            case R.string.返航:
                                SoundPlayer.playHint(R.raw.hint_return_home);
                                break;
                            case R.string.取消降落:
                                SoundPlayer.playHint(R.raw.hint_cancel_down);
                                break;
                            case R.string.停止返航:
                                SoundPlayer.playHint(R.raw.hint_stop_return_home);
                                break;
                            case R.string.到达限制距离:
                                SoundPlayer.playHint(R.raw.hint_distance_limited);
                                break;
                            case R.string.指南针受到干扰_打开螺旋桨臂_移动无人机或者校准指南针://指南针干扰
                                SoundPlayer.playHint(R.raw.hint_compass_disturbed_alert);
                                break;
                            default:
                                break;
                        }
                    }
                }
                previousStatusRes = currentStatusRes;
                if (angleView != null) {
                    // Heading is negated for both the angle view and the map, and the store saves
                    // it truncated to an int.
                    angleView.setDroneAngle(-heading);
                }
                // A 0.0 latitude or longitude counts as no fix, and then the position is neither
                // drawn nor stored.
                if (0.0 != latitude && 0.0 != longitude) {
                    routeMapView.updatePlaneLocation(longitude, latitude, -heading);
                    if (angleView != null) {
                        angleView.updateLocation(latitude, longitude);
                    }
                    PlaneLocationStore.getInstance().savePlaneState(longitude, latitude, (int) heading);
                }
                break;
            case 3005:
                // Event 3005 stops FlyLimitController and confirms with a toast.
                FlyLimitController.getInstance().stop();
                showToast(R.string.set_successfully);
                break;
        }
    }

}
