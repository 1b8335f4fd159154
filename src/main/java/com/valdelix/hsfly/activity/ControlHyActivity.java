/*
 * Runs a drone's live control screen. It ties the on-screen buttons, a function popup and a zoom
 * bar to flight commands, and turns each telemetry frame into readouts, icons, alert text and hint
 * sounds. Most mode changes are sent as a pulse: a flag on trackingCommander is set to 1, cleared
 * a second later through uiHandler, and message 5011 is posted one more second after that. Orbit
 * and waypoint settings are sent through DroneApplication.sendCommand as 16-byte packets with an
 * XOR checksum. onDeviceEvent compares each frame with the last* fields saved from the previous
 * frame, so toasts, alerts, sounds and remote shutter presses fire on changes rather than on every
 * frame.
 */
package com.valdelix.hsfly.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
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
import app.follow.PlaneInfoActivity;
import app.flight.control.FlightControlThread;
import app.flight.control.GestureTask;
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
import com.sj.baselibrary.view.CompassCalibDialog;
import com.sj.baselibrary.view.LevelCalibDialog;
import com.sj.baselibrary.view.RouteMapView;
import com.sj.baselibrary.view.SettingDialog;
import com.sj.baselibrary.view.SlideUnlockDialog;
import com.sj.baselibrary.view.VerticalSeekBar;
import com.sj.baselibrary.view.VoltageSeekBar;
import com.sj.baselibrary.view.ZoomManager;
import com.valdelix.baselibrary.utils.ByteUtils;
import com.valdelix.baselibrary.utils.DistanceUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.FileLogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.hsfly.view.FunctionPopupWindow;
import com.valdelix.hsfly.view.SurroundDialog;
import com.valdelix.macrochip.mode.LGCycleBean;
import com.valdelix.macrochip.mode.LGFlyLineBean;
import com.valdelix.macrochip.sdk.LGDataUtils;
import com.valdelix.macrochip.sj.hs.fly.R;

import java.util.List;
import java.util.Locale;

/**
 * Extends PlaneInfoActivity and uses many of its fields: trackingCommander, uiHandler,
 * routeMapView, locationThread, the telemetry beans and the shared view references. The beans are
 * read only after super.onDeviceEvent has returned.
 */
public class ControlHyActivity extends PlaneInfoActivity {

    @BindView(R.id.remote_control_tv)
    TextView remoteControlTv;
    @BindView(R.id.remote_control_iv)
    ImageView remoteControlVIv;
    @BindView(R.id.function_btn)
    CustomButton functionBtn;
    @BindView(R.id.camera_shut)
    CustomButton cameraShut;
    @BindView(R.id.plane_alert_layout)
    RelativeLayout planeAlertLayout;
    @BindView(R.id.show_angle_btn)
    ImageButton showAngleBtn;
    /**
     * Copy of the text-hint setting, loaded by updateUnitLabels. When false, the alert line is
     * hidden, never receives new text, and alertShowable is never cleared.
     */
    private boolean planeAlertEnabled = false;
    /**
     * Previous-frame InsCalib value. The start value of -1 keeps the first frame from counting as
     * the end of a level calibration.
     */
    private int lastInsCalib = -1;
    /**
     * Previous-frame MagZCalib value. The start value of -1 keeps the first frame from reporting a
     * compass calibration success.
     */
    private int lastMagZCalib = -1;
    /**
     * Previous-frame FlyMode. At -1, a first frame already in mode 4 still raises the begin-flying
     * toast, because -1 differs from every real mode.
     */
    private int lastFlyMode = -1;
    @BindView(R.id.plane_alert_tv)
    TextView planeAlertTv;
    @BindView(R.id.plane_v_iv)
    ImageView planeVoltageIv;
    @BindView(R.id.plane_v_tv)
    TextView planeVoltageTv;
    /**
     * Previous frame's VideoOn. A change in it makes the screen switch to video mode and may press
     * the shutter.
     */
    private int lastVideoState;
    /**
     * Previous frame's Photo flag. It starts at 0, so a first frame with Photo 1 counts as a
     * remote photo press.
     */
    private int lastPhotoState;
    @BindView(R.id.audio_btn)
    CustomButton audioBtn;
    @BindView(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    @BindView(R.id.windows_btn)
    ImageButton windowsBtn;
    @BindView(R.id.horizontal_speed_unit_tv)
    TextView horizontalSpeedUnitTv;
    @BindView(R.id.vertical_speed_unit_tv)
    TextView verticalSpeedUnitTv;
    @BindView(R.id.left_ll)
    LinearLayout leftLayout;
    @BindView(R.id.go_home_btn)
    CustomButton goHomeBtn;
    @BindView(R.id.ptz_btn)
    CustomButton ptzBtn;
    @BindView(R.id.horizontal_speed_tv)
    TextView horizontalSpeedTv;
    @BindView(R.id.distance_tv)
    TextView distanceTv;
    @BindView(R.id.distance_unit_tv)
    TextView distanceUnitTv;
    @BindView(R.id.height_tv)
    TextView heightTv;
    @BindView(R.id.height_unit_tv)
    TextView heightUnitTv;
    @BindView(R.id.vertical_speed_tv)
    TextView verticalSpeedTv;
    @BindView(R.id.video_time_chronometer)
    Chronometer videoTimeChronometer;

    /**
     * Satellite count from the latest frame. It is kept only for the location log line.
     */
    private int gpsCount;
    @BindView(R.id.zoom_seek_bar)
    VerticalSeekBar zoomSeekBar;
    /**
     * Created in onCreate before setupScreenListeners registers listeners on it. Its on/off flags
     * drive both the popup buttons and updateFunctionIcon.
     */
    private FunctionPopupWindow functionPopupWindow;
    @BindView(R.id.ptz_ll)
    LinearLayout ptzLayout;
    @BindView(R.id.more_btn)
    ImageView moreBtn;
    @BindView(R.id.voltage_sb)
    VoltageSeekBar voltageSeekBar;
    @BindView(R.id.top_ll)
    RelativeLayout topLayout;
    /**
     * String resource picked for the alert line in the current frame. When no rule matches, it
     * keeps last frame's value, so the change check further on sees nothing new.
     */
    private int statusMessageResId;
    @BindView(R.id.sd_stream_ll)
    LinearLayout sdStreamLayout;

    /**
     * Previous AutoLand value. A landing is reported as cancelled only when this was 1 and the new
     * frame has AutoLand 0 and LandFinish 1.
     */
    private int lastAutoLand = -1;
    /**
     * Previous IndoorMode. The start value of -1 makes the first frame count as a change, so the
     * GPS or attitude mode message is picked on connect.
     */
    private int lastIndoorMode = -1;
    /**
     * Starts at 0, which no Android resource id equals, so the first frame's message always counts
     * as a change.
     */
    private int lastStatusMessageResId;
    /**
     * Lowest plane battery percent accepted so far. Starting above 100 lets the first reading
     * through. After that, only lower readings replace it until a disconnect (2016) resets it to
     * 101. Example: 101, then 75 is shown, then 78 is ignored and 75 stays.
     */
    private int batteryPercent = 101;
    private int lastModeGps = -1;
    /**
     * Same scheme as batteryPercent, for the remote. It is also reset to 101 whenever the frame
     * reports RcFastMode 3.
     */
    private int remoteBatteryPercent = 101;
    /**
     * Previous ZoomInOut value. Zoom steps fire only when it was 0, so holding a zoom key gives
     * one step.
     */
    private int lastZoomInOut;
    /**
     * Each of these three timestamps throttles its own log line to at most one write per second.
     */
    private long lastTelemetryLogTime;
    private long lastLogTime;
    private long lastLocationLogTime;
    /**
     * Copy of the audio hint setting. When false, the alert text can still change but no hint
     * sound plays.
     */
    private boolean hintSoundEnabled = true;

    /**
     * The four mode flags are recomputed from FlyMode on every telemetry frame, so a flag set
     * anywhere else lasts until the next frame.
     */
    private boolean surroundActive = false;
    private boolean gpsFollowActive = false;
    private boolean pointFlying = false;
    private boolean lowPower = false;
    /**
     * Last non-zero LowBat level. The forced-descent toast shows only when the level moves to 3
     * from something else.
     */
    private int lowBatLevel;

    /**
     * Cleared for 5 seconds after a new alert text is shown. While it is false, the base GPS or
     * attitude message is not picked, so a pending alert is not replaced by it. Message 5034 sets
     * it back to true.
     */
    private boolean alertShowable = true;
    /**
     * Created on the first frame that needs level calibration and reused after that, so at most
     * one of these dialogs exists.
     */
    private LevelCalibDialog insCalibDialog;

    @BindView(R.id.back_btn)
    CustomButton backBtn;
    @BindView(R.id.album_btn)
    CustomButton albumBtn;

    /**
     * Stops a recording still running when the screen pauses. The stop callback in
     * setVideoRecording re-enables the camera buttons and clears the commander's video flag.
     */
    @Override
    protected void onPause() {
        if (recording) {
            setVideoRecording(false);
        }
        super.onPause();
    }

    /**
     * Registers listeners on the route map, the function popup and the zoom bar. onCreate calls it
     * only after ButterKnife binding and popup creation, because both are used here.
     */
    private void setupScreenListeners() {
        // send_point_btn is not in the @OnClick list, so this forwarding listener is its only path
        // into onClick.
        routeMapView.setOnSendPointClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlHyActivity.this.onClick(view);
            }
        });
        functionPopupWindow.setFunctionListener(new FunctionPopupWindow.FunctionListener() {
            @Override
            public void onButtonClick(int viewId) {
                switch (viewId) {
                    case R.id.filter_btn:
                        showEffectPopup();
                        break;
                    case R.id.fly_line_btn:
                        // Tag 1 means the map is already full screen. Otherwise the same
                        // map-full-screen swap as windows_btn mode 1 runs first, and the tag is
                        // set to 1.
                        if ((int) (windowsBtn.getTag()) != 1) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) routeMapView.getLayoutParams();
                            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                            params.leftMargin = 0;
                            params.bottomMargin = 0;
                            routeMapView.setLayoutParams(params);
                            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                            params2.gravity = Gravity.BOTTOM;
                            // The video shrinks to a 142 by 80 dp window at the bottom left with
                            // 13 dp margins. At a density of 2.0 that is 284 by 160 pixels.
                            params2.width = ViewUtils.dp2px(getActivity(), 142f);
                            params2.height = ViewUtils.dp2px(getActivity(), 80f);
                            params2.leftMargin = ViewUtils.dp2px(getActivity(), 13f);
                            params2.bottomMargin = ViewUtils.dp2px(getActivity(), 13f);

                            contentView.setLayoutParams(params2);
                            routeMapView.setFullScreen(true);
                            // Each bringToFront moves a child to the end of the list, so the
                            // index-0 calls each grab a different child. With five children A B C
                            // D E, moving D first gives A B C E D, and the four index-0 moves then
                            // give D A B C E.
                            rootLayout.getChildAt(3).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            rootLayout.getChildAt(0).bringToFront();
                            ViewUtils.hide(sdStreamLayout);
                            windowsBtn.setTag(1);
                            showAngleBtn.setVisibility(View.VISIBLE);
                            if (ViewUtils.isVisible(angleView)) {
                                angleView.setVisibility(View.GONE);
                                routeMapView.setVisibility(View.VISIBLE);
                                contentView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Fly-line mode hides the flight and camera buttons. A later windows_btn
                        // toggle shows them again.
                        routeMapView.setFlyLineMode(true);
                        routeMapView.refresh();
                        ViewUtils.hide(takeoffLandButton, goHomeBtn, functionBtn, cameraShut, startButton, albumBtn, audioBtn);
                        break;
                    case R.id.follow_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // An enabled location thread means phone following is running, so this
                        // press ends it. The thread is switched off, the popup flag is cleared,
                        // and the gps-mode flag is pulsed 1 then 0.
                        if (locationThread.isEnabled()) {
                            locationThread.setEnabled(false);
                            functionPopupWindow.setFollowOn(false);
                            initCommander();
                            ((FlightControlThread) trackingCommander).setGpsMode(1);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed step checks trackingCommander for null again
                                    // before clearing the flag and posting 5011.
                                    if (trackingCommander != null) {
                                        ((FlightControlThread) trackingCommander).setGpsMode(0);
                                        uiHandler.sendEmptyMessageDelayed(5011, 1000);
                                    }
                                }
                            }, 1000);
                        } else {
                            // Starting follow is refused while the plane reports low battery.
                            if (lowPower) {
                                showToast(R.string.low_power_hint);
                                return;
                            }
                            // Refused when DistanceUtils.getDistance between phone and plane
                            // returns more than 50, or when the phone's accuracy value is above
                            // 10. With no phone location the distance check is skipped, but the
                            // accuracy check still runs.
                            if (locationThread.getLocation() != null) {
                                double distance = DistanceUtils.getDistance(locationThread.getLocation().getLongitude(),
                                        locationThread.getLocation().getLatitude(),
                                        latitude, longitude);
                                if (distance > 50) {
                                    showToast(R.string.gps_follow_far_away);
                                    return;
                                }
                            }
                            if (locationThread.getAccuracy() > 10.0F) {
                                showToast(R.string.weak_satellite_signal);
                                return;
                            }
                            // Switches on phone location updates first, then pulses the follow-me
                            // flag for one second.
                            locationThread.setEnabled(true);
                            functionPopupWindow.setFollowOn(true);
                            initCommander();
                            ((FlightControlThread) trackingCommander).setFollowMe(1);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (trackingCommander != null) {
                                        ((FlightControlThread) trackingCommander).setFollowMe(0);
                                        uiHandler.sendEmptyMessageDelayed(5011, 1000);
                                    }
                                }
                            }, 1000);
                        }
                        break;
                    case R.id.music_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // Swaps the control content and map for the music panel, which is added to
                        // rootLayout on every press.
                        contentLayout.setVisibility(View.GONE);
                        musicPanel.setVisibility(View.VISIBLE);
                        rootLayout.addView(musicPanel);
                        routeMapView.setVisibility(View.GONE);
                        routeMapView.onHide();
                        break;
                    case R.id.surround_btn:
                        if (DroneApplication.getInstance().isConnected()) {
                            // While an orbit is running, this press cancels it with a gps-mode
                            // pulse and does not open the dialog.
                            if (surroundActive) {
                                initCommander();
                                ((FlightControlThread) trackingCommander).setGpsMode(1);
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (trackingCommander != null) {
                                            ((FlightControlThread) trackingCommander).setGpsMode(0);
                                            uiHandler.sendEmptyMessageDelayed(5011, 1000);
                                        }
                                    }
                                }, 1000);
                            } else {
                                if (lowPower) {
                                    showToast(R.string.low_power_hint);
                                    return;
                                }
                                // The orbit command is sent only after the user slides to unlock.
                                // Altitude and radius are read from SurroundDialog's static fields
                                // at that moment.
                                final SurroundDialog surroundDialog = new SurroundDialog(getActivity());
                                surroundDialog.show();
                                surroundDialog.setOnUnLockListener(() -> {
                                    surroundDialog.dismiss();
                                    // Packet layout: bytes 0 to 2 hold 104, 3 and 12; the orbit
                                    // payload is copied from byte 3; byte 15 holds the checksum.
                                    byte[] buffer = new byte[16];
                                    buffer[0] = 104;
                                    buffer[1] = 3;
                                    buffer[2] = 12;
                                    LGCycleBean cycleBean = new LGCycleBean();
                                    cycleBean.CircleGpsLon = 0.f;
                                    cycleBean.CircleGpsLat = 0.f;
                                    cycleBean.CircleSpeed = 40;
                                    // Dialog altitude and radius are scaled by 10 into shorts, so
                                    // a radius of 15 becomes 150. The centre is sent as 0, 0 with
                                    // speed 40.
                                    cycleBean.CircleAltitude = (short) (SurroundDialog.altitude * 10);
                                    cycleBean.CircleRadius = (short) (SurroundDialog.radius * 10);
                                    cycleBean.CircleNumber = 0;
                                    byte[] cyclePayload = LGDataUtils.convertCycle(cycleBean);

                                    System.arraycopy(cyclePayload, 0, buffer, 3, cyclePayload.length);

                                    // XOR checksum over bytes 1..14
                                    buffer[15] = (byte) (buffer[1] ^ buffer[2]
                                            ^ buffer[3] ^ buffer[4] ^ buffer[5]
                                            ^ buffer[6] ^ buffer[7] ^ buffer[8]
                                            ^ buffer[9] ^ buffer[10] ^ buffer[11]
                                            ^ buffer[12] ^ buffer[13] ^ buffer[14]);
                                    // The packet is sent before the circle-fly flag is pulsed.
                                    // Example for the checksum: bytes 1 and 2 give 3 XOR 12 = 15,
                                    // which is then XORed with each payload byte.
                                    DroneApplication.getInstance().sendCommand(buffer);
                                    initCommander();
                                    ((FlightControlThread) trackingCommander).setCircleFly(1);
                                    uiHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            if (trackingCommander != null) {
                                                ((FlightControlThread) trackingCommander).setCircleFly(0);
                                                uiHandler.sendEmptyMessageDelayed(5011, 1000);
                                            }
                                        }
                                    }, 1000);
                                });
                            }
                        } else {
                            showToast(R.string.text_no_connect);
                        }
                        break;
                    case R.id.track_btn:
                        if (DroneApplication.getInstance().isConnected()) {
                            // A null trackingController means tracking is off. The press opens an
                            // unlock dialog, and the controller is created only after the user
                            // slides.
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
                                        // The frame thread reports through uiHandler.
                                        // followOverlay accepts touches only while tracking runs.
                                        trackingController = new YuvFrameThread(uiHandler);
                                        trackingController.start();
                                        functionPopupWindow.setTrackOn(true);
                                        functionBtn.setImageResource(R.drawable.ic_function_track);
                                        followOverlay.setTouch(true);
                                        initCommander();
                                    }
                                });
                                unlockDialog.show();
                            } else {
                                // Stops tracking in this order: end the thread, clear the popup
                                // flag and overlay touch, reset TrackUtils, set rocker 64, post
                                // 5014 after 200 ms and 5011 after 1000 ms. FlyMode 1 uses the
                                // same sequence.
                                trackingController.stopThread();
                                trackingController = null;
                                functionPopupWindow.setTrackOn(false);
                                followOverlay.setTouch(false);
                                TrackUtils.reset();
                                if (trackingCommander != null) {
                                    trackingCommander.setRocker(64);
                                }
                                uiHandler.sendEmptyMessageDelayed(5014, 200);
                                uiHandler.sendEmptyMessageDelayed(5011, 1000);
                            }
                        } else {
                            showToast(R.string.text_no_connect);
                        }
                        break;
                    case R.id.vr_btn:
                        if (!DroneApplication.getInstance().isConnected()) {
                            showToast(R.string.text_no_connect);
                            return;
                        }
                        // MediaApi opens or closes VR, and the popup icon follows whichever
                        // callback fires.
                        MediaApi.toggleVr(new VrCallback() {
                            @Override
                            public void onVrClosed() {
                                functionPopupWindow.updateVrIcon(false);
                            }

                            @Override
                            public void onVrOpened() {
                                functionPopupWindow.updateVrIcon(true);
                            }
                        });
                        break;
                    case R.id.gesture_video_btn:
                        if (DroneApplication.getInstance().isConnected()) {
                            // gestureTask holds one gesture task shared by the video and photo
                            // buttons. Only one can run at a time, and either button stops the one
                            // that is running.
                            if (gestureTask == null) {
                                final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
                                unlockDialog.setTitle(R.string.tips);
                                unlockDialog.setMessage(R.string.hand_tip);
                                unlockDialog.setSlideText(R.string.detector_hand_dialog_message);
                                unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
                                    @Override
                                    public void onUnlock() {
                                        unlockDialog.dismiss();
                                        gestureTask = new GestureTask(uiHandler);
                                        // Mode 0 is the gesture-video variant. The photo button
                                        // starts mode 1.
                                        gestureTask.setMode(0);
                                        gestureTask.start();
                                        functionPopupWindow.setGestureVideoOn(true);
                                        functionBtn.setImageResource(R.drawable.ic_function_gesture_video);
                                    }
                                });
                                unlockDialog.show();
                            } else {
                                // Stopping clears both gesture flags, because the one shared task
                                // may have been started by either button.
                                gestureTask.quit();
                                gestureTask = null;
                                functionPopupWindow.setGestureVideoOn(false);
                                functionPopupWindow.setGesturePhotoOn(false);
                            }
                        } else {
                            showToast(R.string.text_no_connect);
                        }
                        break;
                    case R.id.gesture_photo_btn:
                        if (DroneApplication.getInstance().isConnected()) {
                            if (gestureTask == null) {
                                final SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
                                unlockDialog.setTitle(R.string.tips);
                                unlockDialog.setMessage(R.string.hand_tip);
                                unlockDialog.setSlideText(R.string.detector_hand_dialog_message);
                                unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
                                    @Override
                                    public void onUnlock() {
                                        unlockDialog.dismiss();
                                        gestureTask = new GestureTask(uiHandler);
                                        gestureTask.setMode(1);
                                        gestureTask.start();
                                        functionPopupWindow.setGesturePhotoOn(true);
                                        functionBtn.setImageResource(R.drawable.ic_function_gesture_photo);
                                    }
                                });
                                unlockDialog.show();
                            } else {
                                gestureTask.quit();
                                gestureTask = null;
                                functionPopupWindow.setGesturePhotoOn(false);
                                functionPopupWindow.setGestureVideoOn(false);
                            }
                        } else {
                            showToast(R.string.text_no_connect);
                        }
                        break;
                }
            }
        });
        functionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.debug("----onDismiss---");
                // Closing the popup refreshes the function button icon from the popup's current
                // flags.
                updateFunctionIcon();
            }
        });
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs against zoom, so the top of the bar gives the smallest factor.
                // With a maximum of 40 and progress 30, num is 10 and the effect parameter is 1 +
                // 10 / 10 = 2.0. Progress 40 gives 1.0.
                int num = zoomSeekBar.getMax() - progress;
                LogUtils.debug(num);
                MediaApi.setEffectParam(
                        EffectMode.CENTER_INVARIANT,
                        1 + num / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick({R.id.album_btn, R.id.back_btn, R.id.zoom_up_btn, R.id.zoom_down_btn, R.id.function_btn,
            R.id.camera_shut, R.id.audio_btn, R.id.shut_btn, R.id.to_fly_btn, R.id.go_home_btn, R.id.more_btn,
            R.id.ptz_btn, R.id.sd_stream_tv, R.id.windows_btn, R.id.show_angle_btn})
    @SuppressLint("CheckResult")
    void onClick(View view) {
        // Handles the bound buttons plus send_point_btn, which arrives through the route map
        // listener.
        switch (view.getId()) {
            case R.id.album_btn:
                startActivity(MediaActivity.newIntent(getActivity(), AppUtils.mediaType));
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.zoom_up_btn:
                // Lowering progress raises num in the bar listener, so this step zooms in. Going
                // from 20 to 15 with a maximum of 40 moves the parameter from 3.0 to 3.5. At
                // progress 3, SeekBar clamps the request of -2 to 0.
                if (zoomSeekBar.getProgress() > 0) {
                    zoomSeekBar.setProgress(zoomSeekBar.getProgress() - 5);
                }
                break;
            case R.id.zoom_down_btn:
                if (zoomSeekBar.getProgress() < zoomSeekBar.getMax()) {
                    // Raising progress by 5 zooms out. SeekBar clamps the value at its maximum.
                    zoomSeekBar.setProgress(zoomSeekBar.getProgress() + 5);
                }
                break;
            case R.id.function_btn:
                functionPopupWindow.showDropDown(findViewById(R.id.function_btn));
                break;
            case R.id.camera_shut:
                // Only switches the shutter between photo and video and updates both icons.
                // Nothing is sent to the plane.
                photoMode = !photoMode;
                if (photoMode) {
                    cameraShut.setBackgroundResource(R.drawable.ic_switch_photo);
                    startButton.setBackgroundResource(R.drawable.ic_shut_photo);
                } else {
                    cameraShut.setBackgroundResource(R.drawable.ic_switch_video);
                    startButton.setBackgroundResource(R.drawable.ic_shut_video_off);
                }
                break;
            case R.id.audio_btn:
                // The tag holds a Boolean. Permission is requested only when turning audio on, and
                // the tag becomes true only after it is granted. Turning audio off needs no
                // request.
                if (!(boolean) audioBtn.getTag()) {
                    new RxPermissions(this)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        audioBtn.setImageResource(R.drawable.ic_audio_on);
                                        audioBtn.setTag(true);
                                    } else {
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
                } else {
                    audioBtn.setImageResource(R.drawable.ic_audio_off);
                    audioBtn.setTag(false);
                }
                break;
            case R.id.shut_btn:
                if (DroneApplication.getInstance().isConnected()) {
                    // Status is queried before every shot or recording toggle while connected.
                    StatusPoller.queryStatus();
                    // In video mode the recording flag is toggled before recording starts or stops.
                    if (photoMode) {
                        takePhoto();
                    } else {
                        recording = !recording;
                        setVideoRecording(recording);
                    }
                } else {
                    showToast(R.string.text_no_connect);
                }
                break;
            case R.id.to_fly_btn:
                showTakeoffLandDialog();
                break;
            case R.id.go_home_btn:
                if (DroneApplication.getInstance().isConnected()) {
                    // goingHome is also overwritten on each frame from FlyMode 1, so this branch
                    // follows the plane's reported mode as much as the button.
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
                                // Starting return-to-home ends any active tracking with the same
                                // teardown as the track button. The clear-frame toast appears only
                                // if a tracker was running.
                                goingHome = true;
                                goHomeBtn.setImageResource(R.drawable.ic_go_home_on);
                                if (trackingController != null) {
                                    trackingController.stopThread();
                                    showToast(R.string.clear_the_picture_frame);
                                }
                                trackingController = null;
                                functionPopupWindow.setTrackOn(false);
                                followOverlay.setTouch(false);
                                TrackUtils.reset();
                                uiHandler.sendEmptyMessageDelayed(5014, 200);

                                // The go-home flag is raised together with rocker 64, then cleared
                                // a second later, with 5011 posted after one more second.
                                initCommander();
                                trackingCommander.setGoHome(1);
                                trackingCommander.setRocker(64);
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (trackingCommander != null) {
                                            trackingCommander.setGoHome(0);
                                            uiHandler.sendEmptyMessageDelayed(5011, 1000);
                                        }
                                    }
                                }, 1000);
                            }
                        });
                        unlockDialog.show();
                    } else {
                        // Cancelling sets the icon off, raises the gps-mode flag, and cancelGoHome
                        // clears it a second later.
                        goingHome = false;
                        goHomeBtn.setImageResource(R.drawable.ic_go_home_off);
                        initCommander();
                        ((FlightControlThread) trackingCommander).setGpsMode(1);
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelGoHome();
                            }
                        }, 1000);
                    }
                } else {
                    showToast(R.string.text_no_connect);
                }
                break;
            case R.id.send_point_btn:
                // Ignored while the plane reports waypoint flight (FlyMode 4), so a route cannot
                // be sent again mid-flight.
                if (pointFlying) {
                    return;
                }
                confirmRouteRun();
                break;
            case R.id.more_btn:
                // Unit labels and hint settings are reloaded only when the settings dialog closes.
                SettingDialog dialog = new SettingDialog();
                dialog.setOnDismissListener(new SettingDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateUnitLabels();
                    }
                });
                dialog.show(getSupportFragmentManager(), "setting");
                break;
            case R.id.ptz_btn:
                showCameraMenu();
                break;
            case R.id.sd_stream_tv:
                showFormatDialog();
                break;
            case R.id.windows_btn:
                // When the attitude view is open, this press only closes it and shows the map and
                // video again. The window mode is left as it was.
                showAngleBtn.setVisibility(View.VISIBLE);
                if (ViewUtils.isVisible(angleView)) {
                    angleView.setVisibility(View.GONE);
                    routeMapView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);

                } else {
                    // tag 1: map full screen with the video in the small corner window
                    int windowMode = (int) windowsBtn.getTag();
                    if (windowMode == 0) {
                        windowMode = 1;
                    } else {
                        windowMode = 0;
                    }
                    windowsBtn.setTag(windowMode);
                    // The popup's VR flag is set to true exactly when the map goes full screen.
                    functionPopupWindow.setVrOn(windowMode == 1);
                    if (windowMode == 1) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) routeMapView.getLayoutParams();
                        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        params.leftMargin = 0;
                        params.bottomMargin = 0;
                        routeMapView.setLayoutParams(params);
                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                        params2.gravity = Gravity.BOTTOM;
                        params2.width = ViewUtils.dp2px(this, 142f);
                        params2.height = ViewUtils.dp2px(this, 80f);
                        params2.leftMargin = ViewUtils.dp2px(this, 13f);
                        params2.bottomMargin = ViewUtils.dp2px(this, 13f);

                        contentView.setLayoutParams(params2);
                        routeMapView.setFullScreen(true);
                        // Same child reordering as the fly-line swap. With five children A B C D E
                        // it ends as D A B C E.
                        rootLayout.getChildAt(3).bringToFront();
                        rootLayout.getChildAt(0).bringToFront();
                        rootLayout.getChildAt(0).bringToFront();
                        rootLayout.getChildAt(0).bringToFront();
                        rootLayout.getChildAt(0).bringToFront();
                        ViewUtils.hide(sdStreamLayout);
                    } else {
                        // Mode 0 reverses the swap. The video fills the screen and the map takes
                        // the 142 by 80 dp corner window.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        params.leftMargin = 0;
                        params.bottomMargin = 0;
                        contentView.setLayoutParams(params);
                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) routeMapView.getLayoutParams();
                        params2.gravity = Gravity.BOTTOM;
                        params2.width = ViewUtils.dp2px(this, 142f);
                        params2.height = ViewUtils.dp2px(this, 80f);
                        params2.leftMargin = ViewUtils.dp2px(this, 13f);
                        params2.bottomMargin = ViewUtils.dp2px(this, 13f);

                        routeMapView.setLayoutParams(params2);
                        routeMapView.setFullScreen(false);
                        // Reordering for mode 0: child 0 goes to the top first, then whichever
                        // view is then at index 3.
                        rootLayout.getChildAt(0).bringToFront();
                        rootLayout.getChildAt(3).bringToFront();
                        ViewUtils.show(sdStreamLayout);
                    }
                    routeMapView.refresh();
                    // Both window modes restore the buttons that fly-line mode hid, and the map is
                    // redrawn for its new size.
                    ViewUtils.show(takeoffLandButton, goHomeBtn, functionBtn, cameraShut, startButton, albumBtn, audioBtn);
                }
                break;
            case R.id.show_angle_btn:
                // Opening the attitude view hides whichever of video or map is full screen (map
                // when the tag is 0, video when it is 1), while the corner window stays visible.
                if (!ViewUtils.isVisible(angleView)) {
                    angleView.setVisibility(View.VISIBLE);
                    showAngleBtn.setVisibility(View.GONE);
                    if ((int) (windowsBtn.getTag()) == 1 ) {
                        contentView.setVisibility(View.GONE);
                    } else {
                        routeMapView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Second half of the waypoint-start pulse begun in case 3004. It clears the public-fly flag
     * and posts 5011 a second later, and does nothing when there is no commander.
     */
    private void endWaypointStartPulse() {
        if (trackingCommander != null) {
            ((FlightControlThread) trackingCommander).setPublicFly(0);
            uiHandler.sendEmptyMessageDelayed(5011, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The background is set on the superclass's contentView before the layout is inflated, at
        // full alpha.
        contentView.setBackgroundResource(R.drawable.img_control_bg);
        contentView.getBackground().setAlpha(255);
        setContentView(R.layout.activity_control);
        // The bind has to come before findViews, which touches bound views. The popup has to exist
        // before setupScreenListeners registers listeners on it.
        ButterKnife.bind(this);
        functionPopupWindow = new FunctionPopupWindow(getActivity());
        findViews();
        setupScreenListeners();
        updateUnitLabels();
    }

    /**
     * Points superclass fields at this layout's views and seeds the view tags. The click handlers
     * unbox the audio tag to boolean and the window tag to int, so both need values before any
     * click. A missing tag would throw on unboxing.
     */
    private void findViews() {
        countdownText = findViewById(R.id.hand_count_down_tv);
        angleView = findViewById(R.id.angle_view);
        startButton = findViewById(R.id.shut_btn);
        photoAnimView = findViewById(R.id.photo_anim_view);
        progressText = findViewById(R.id.photo_receive_tv);
        statusText = findViewById(R.id.stream_tv);
        takeoffLandButton = findViewById(R.id.to_fly_btn);
        storageText = findViewById(R.id.sd_stream_tv);
        audioBtn.setTag(false);
        windowsBtn.setTag(0);
        planeAlertTv.setVisibility(View.VISIBLE);
        zoomSeekBar.setCanTouch(true);
    }

    /**
     * Second half of the pulse started when the orbit distance limit is exceeded. It clears the
     * gps-mode flag, then posts 5011 a second later.
     */
    private void stopSurround() {
        if (trackingCommander != null) {
            ((FlightControlThread) trackingCommander).setGpsMode(0);
            uiHandler.sendEmptyMessageDelayed(5011, 1000);
        }
    }

    /**
     * Second half of the go-home cancel started in onClick. It has the same body as stopSurround.
     */
    private void cancelGoHome() {
        if (trackingCommander != null) {
            ((FlightControlThread) trackingCommander).setGpsMode(0);
            uiHandler.sendEmptyMessageDelayed(5011, 1000);
        }
    }

    /**
     * Starts or stops recording through the superclass, with or without sound depending on the
     * audio tag. The UI changes happen in the callbacks, not here.
     */
    private void setVideoRecording(final boolean isRecording) {
        startRecording(isRecording, (Boolean) audioBtn.getTag(), new RecordCallback() {
            @Override
            public void onRecordStart() {
                // While audio is being recorded, SoundPlayer is disabled before the start sound is
                // requested. onRecordStop always enables it again.
                if ((boolean) audioBtn.getTag()) {
                    SoundPlayer.setSoundEnabled(false);
                }
                SoundPlayer.play(getActivity(), R.raw.video_rec);
                // recording is set here as well as in onClick, because the shutter's toggle can
                // run before the recorder confirms.
                recording = true;
                // Album, mode switch and audio buttons stay disabled for the whole recording, and
                // the chronometer restarts from zero.
                ViewUtils.setEnabled(albumBtn, false);
                ViewUtils.setEnabled(cameraShut, false);
                ViewUtils.setEnabled(audioBtn, false);
                videoTimeChronometer.setVisibility(View.VISIBLE);
                videoTimeChronometer.setBase(SystemClock.elapsedRealtime());
                videoTimeChronometer.start();
                StatusPoller.startStatusPolling();
                // Raises the commander's video flag for the duration of the recording.
                // onRecordStop clears it and posts 5011.
                initCommander();
                ((FlightControlThread) trackingCommander).setVideo(1);
            }

            @Override
            public void onRecordStop() {
                recording = false;
                SoundPlayer.setSoundEnabled(true);
                ViewUtils.setEnabled(albumBtn, true);
                ViewUtils.setEnabled(cameraShut, true);
                ViewUtils.setEnabled(audioBtn, true);
                videoTimeChronometer.setVisibility(View.INVISIBLE);
                videoTimeChronometer.stop();
                StatusPoller.stopStatusPolling();
                if (trackingCommander != null) {
                    ((FlightControlThread) trackingCommander).setVideo(0);
                    uiHandler.sendEmptyMessageDelayed(5011, 1000);
                }
            }
        });
    }


    /**
     * Loads the text-hint, audio-hint, unit and fly-line settings. It runs in onCreate and each
     * time the settings dialog closes.
     */
    private void updateUnitLabels() {
        AppSettings appSettings = AppSettings.getInstance();
        planeAlertEnabled = appSettings.isShowTextHint();
        hintSoundEnabled = appSettings.isOpenAudio();
        unitType = appSettings.getUnit();
        planeAlertTv.setVisibility(
                planeAlertEnabled ? View.VISIBLE : View.GONE);
        // Unit codes: 10 is metres with m/s speeds, 5 is feet with ft/s, 15 is metres with km/h
        // horizontal speed. Any other value leaves the labels as they were.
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
        // routeMapView comes from the superclass and may be null here, hence the check.
        if (routeMapView != null) {
            routeMapView.setShowToFlyLine(appSettings.isShowFlyLine());
        }
    }

    /**
     * Icon priority when several flags are on: gesture photo, gesture video, tracking, follow,
     * orbit, music. The plain icon shows when none is on.
     */
    private void updateFunctionIcon() {
        if (functionPopupWindow.isGesturePhotoOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_gesture_photo);
        } else if (functionPopupWindow.isGestureVideoOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_gesture_video);
        } else if (functionPopupWindow.isTrackOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_track);
        } else if (functionPopupWindow.isFollowOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_gps_follow);
        } else if (functionPopupWindow.isSurroundOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_surround);
        } else if (functionPopupWindow.isMusicOn()) {
            functionBtn.setImageResource(R.drawable.ic_function_point_fly);
        } else {
            functionBtn.setImageResource(R.drawable.icon_function);
        }
    }

    @Override
    public void onCustomMessage(Message msg) {
        super.onCustomMessage(msg);
        switch (msg.what) {
            case 5012:
                photoMode = true;
                cameraShut.setBackgroundResource(R.drawable.ic_switch_photo);
                startButton.setBackgroundResource(R.drawable.ic_shut_photo);
                // callOnClick goes through the shut_btn case, so the photo is taken only while
                // connected.
                startButton.callOnClick();
                break;
            case 180502:
                photoMode = false;
                cameraShut.setBackgroundResource(R.drawable.ic_switch_video);
                startButton.setBackgroundResource(R.drawable.ic_shut_video_off);
                // In video mode the click toggles recording, so this either starts or stops it.
                startButton.callOnClick();
                break;
            case 5031:
                planeAlertTv.setText("");
                planeAlertTv.setVisibility(View.GONE);
                break;
            case 5034:
                // Sent 5 seconds after an alert changes, which lets the base GPS or attitude
                // message be picked again.
                alertShowable = true;
                break;
        }
    }

    @Override
    protected void onRouteConfirmed(final List<LngLat> points) {
        super.onRouteConfirmed(points);
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < points.size(); i++) {
                    byte[] buffer = new byte[16];
                    buffer[0] = 104;
                    buffer[1] = 4;
                    buffer[2] = 12;
                    LGFlyLineBean flyLineBean = new LGFlyLineBean();
                    // Coordinates are scaled by 10^7, so longitude 113.25 becomes 1132500000
                    // before LGDataUtils packs it. The point's list index becomes its number.
                    flyLineBean.PointGpsLon = (float) (points.get(i).getLongitude() * 10000000f);
                    flyLineBean.PointGpsLat = (float) (points.get(i).getLatitude() * 10000000f);
                    flyLineBean.PointNum = i;
                    // Every point uses the plane's current altitude times 10, so 12.3 gives 123,
                    // with speed 4 and time 2. Byte 1 is 4 here, where the orbit packet uses 3.
                    flyLineBean.PointAltitude = (int) (planeAltitude * 10);
                    flyLineBean.PointSpeed = 4;
                    flyLineBean.PointTime = 2;
                    byte[] pointPayload = LGDataUtils.convertFlyLine(flyLineBean);

                    System.arraycopy(pointPayload, 0, buffer, 3, pointPayload.length);

                    // XOR checksum over bytes 1..14
                    buffer[15] = (byte) (buffer[1] ^ buffer[2]
                            ^ buffer[3] ^ buffer[4] ^ buffer[5]
                            ^ buffer[6] ^ buffer[7] ^ buffer[8]
                            ^ buffer[9] ^ buffer[10] ^ buffer[11]
                            ^ buffer[12] ^ buffer[13] ^ buffer[14]);
                    DroneApplication.getInstance().sendCommand(buffer);
                    // The 50 ms gap between points paces the packets. An interrupt only prints the
                    // trace, and sending continues.
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onDeviceEvent(int type, byte[] data) {
        super.onDeviceEvent(type, data);
        switch (type) {
            case 3003: {
                long time = System.currentTimeMillis();
                // The raw telemetry beans are dumped to the file log at most once per second.
                if (time - lastTelemetryLogTime > 1000) {
                    FileLogUtils.write("功能字8B:" + planeHyBean.toString());
                    FileLogUtils.write("功能字8C:" + planeGpsBean.toString());
                    FileLogUtils.write("功能字9B:" + hyInfo9BBean.toString());
                    FileLogUtils.write("功能字9C:" + hyInfo9CBean.toString());
                    lastTelemetryLogTime = time;
                }
                // Syncs the go-home icon and the popup's follow and orbit flags with the reported
                // FlyMode. Modes outside 0 to 4 change none of them.
                switch (planeHyBean.FlyMode) {
                    case 0:
                        goHomeBtn.setImageResource(R.drawable.ic_go_home_off);
                        functionPopupWindow.setFollowOn(false);
                        functionPopupWindow.setSurroundOn(false);
                        // gpsFollowActive still holds last frame's value here, so phone updates
                        // stop only on the first frame after following ends.
                        if (gpsFollowActive && locationThread.isEnabled()) {
                            locationThread.setEnabled(false);
                        }
                        break;
                    case 1:
                        goHomeBtn.setImageResource(R.drawable.ic_go_home_on);
                        functionPopupWindow.setFollowOn(false);
                        functionPopupWindow.setSurroundOn(false);
                        if (gpsFollowActive && locationThread.isEnabled()) {
                            locationThread.setEnabled(false);
                        }
                        // Entering return-to-home stops tracking with the same teardown as the
                        // track button, and ends any gesture task.
                        if (trackingController != null) {
                            trackingController.stopThread();
                            trackingController = null;
                            functionPopupWindow.setTrackOn(false);
                            followOverlay.setTouch(false);
                            TrackUtils.reset();
                            if (trackingCommander != null) {
                                trackingCommander.setRocker(64);
                            }
                            uiHandler.sendEmptyMessageDelayed(5014, 200);
                            uiHandler.sendEmptyMessageDelayed(5011, 1000);
                        }
                        if (gestureTask != null) {
                            gestureTask.quit();
                            gestureTask = null;
                            functionPopupWindow.setGestureVideoOn(false);
                            functionPopupWindow.setGesturePhotoOn(false);
                        }
                        break;
                    case 2:
                        goHomeBtn.setImageResource(R.drawable.ic_go_home_off);
                        functionPopupWindow.setFollowOn(true);
                        functionPopupWindow.setSurroundOn(false);
                        // Modes 2, 3 and 4 clear the commander's go-home flag on every frame they
                        // are reported.
                        if (trackingCommander != null) {
                            trackingCommander.setGoHome(0);
                        }
                        if (!gpsFollowActive && !locationThread.isEnabled()) {
                            locationThread.setEnabled(true);
                        }
                        break;
                    case 3:
                        goHomeBtn.setImageResource(R.drawable.ic_go_home_off);
                        functionPopupWindow.setFollowOn(false);
                        functionPopupWindow.setSurroundOn(true);
                        if (trackingCommander != null) {
                            trackingCommander.setGoHome(0);
                        }
                        if (gpsFollowActive && locationThread.isEnabled()) {
                            locationThread.setEnabled(false);
                        }
                        break;
                    case 4:
                        goHomeBtn.setImageResource(R.drawable.ic_go_home_off);
                        functionPopupWindow.setFollowOn(false);
                        functionPopupWindow.setSurroundOn(false);
                        if (trackingCommander != null) {
                            trackingCommander.setGoHome(0);
                        }
                        if (gpsFollowActive && locationThread.isEnabled()) {
                            locationThread.setEnabled(false);
                        }
                        break;
                }
                // The function icon is refreshed only on a mode change, since the popup flags
                // above may have changed.
                if (planeHyBean.FlyMode != lastFlyMode) {
                    updateFunctionIcon();
                }
                // The mode flags are refreshed only here, after the switch above, so inside that
                // switch gpsFollowActive still holds the previous frame's value. This makes the
                // setEnabled calls edge-triggered. Phone following starts on the first frame of
                // mode 2 that follows a non-follow frame. It stops on the first frame of any other
                // mode that follows a follow frame.
                goingHome = planeHyBean.FlyMode == 1;
                gpsFollowActive = planeHyBean.FlyMode == 2;
                surroundActive = planeHyBean.FlyMode == 3;
                pointFlying = planeHyBean.FlyMode == 4;
                routeMapView.setPointFlying(pointFlying);
                // One toast per frame at most. Waypoint start and end are checked before orbit
                // start and end. Example: going from 4 to 3 shows only flight complete and clears
                // the route.
                if (lastFlyMode != 4 && pointFlying) {
                    showToast(getString(R.string.begin_flying));
                } else if (lastFlyMode == 4 && !pointFlying) {
                    showToast(getString(R.string.flight_complete));
                    routeMapView.clearRoute();
                } else if (lastFlyMode != 3 && surroundActive) {
                    showToast(R.string.开始环绕);
                } else if (lastFlyMode == 3 && !surroundActive) {
                    showToast(R.string.取消环绕);
                }

                // Any non-zero LowBat shows the empty icon with a blinking animation, started only
                // if none is running. It also narrows RouteMapView's static limit radius to 30,
                // which 2016 sets back to 300.
                if (planeHyBean.LowBat != 0) {
                    planeVoltageIv.setImageResource(R.drawable.ic_plane_v_0);
                    if (planeVoltageIv.getAnimation() == null) {
                        planeVoltageIv.startAnimation(createBlinkAnimation());
                        planeVoltageTv.startAnimation(createBlinkAnimation());
                    }
                    if (lowBatLevel != 3 && planeHyBean.LowBat == 3) {
                        showToast(R.string.低电保护_强制下降);
                    }
                    RouteMapView.limitRadius = 30;
                    lowBatLevel = planeHyBean.LowBat;
                    lowPower = true;
                } else {
                    lowPower = false;
                }
                // Only a drop below the stored value updates the icon and stops the blink.
                // Example: a reading of 65 shows level 3. At 19 no icon is set here, and the icon
                // stays as last set.
                if (batteryPercent > hyInfo9CBean.BatPer) {
                    if (hyInfo9CBean.BatPer >= 80) {
                        planeVoltageIv.setImageResource(R.drawable.ic_plane_v_4);
                        if (planeVoltageIv.getAnimation() != null) {
                            planeVoltageIv.getAnimation().cancel();
                            planeVoltageIv.setAnimation(null);
                        }
                        if (planeVoltageTv.getAnimation() != null) {
                            planeVoltageTv.getAnimation().cancel();
                            planeVoltageTv.setAnimation(null);
                        }
                    } else if (hyInfo9CBean.BatPer >= 60) {
                        planeVoltageIv.setImageResource(R.drawable.ic_plane_v_3);
                        if (planeVoltageIv.getAnimation() != null) {
                            planeVoltageIv.getAnimation().cancel();
                            planeVoltageIv.setAnimation(null);
                        }
                        if (planeVoltageTv.getAnimation() != null) {
                            planeVoltageTv.getAnimation().cancel();
                            planeVoltageTv.setAnimation(null);
                        }
                    } else if (hyInfo9CBean.BatPer >= 40) {
                        planeVoltageIv.setImageResource(R.drawable.ic_plane_v_2);
                        if (planeVoltageIv.getAnimation() != null) {
                            planeVoltageIv.getAnimation().cancel();
                            planeVoltageIv.setAnimation(null);
                        }
                        if (planeVoltageTv.getAnimation() != null) {
                            planeVoltageTv.getAnimation().cancel();
                            planeVoltageTv.setAnimation(null);
                        }
                    } else if (hyInfo9CBean.BatPer >= 20) {
                        planeVoltageIv.setImageResource(R.drawable.ic_plane_v_1);
                        if (planeVoltageIv.getAnimation() != null) {
                            planeVoltageIv.getAnimation().cancel();
                            planeVoltageIv.setAnimation(null);
                        }
                        if (planeVoltageTv.getAnimation() != null) {
                            planeVoltageTv.getAnimation().cancel();
                            planeVoltageTv.setAnimation(null);
                        }
                    }
                    batteryPercent = hyInfo9CBean.BatPer;
                }
                // The bar and text show the stored minimum, not the raw reading, so the display
                // does not climb back up while connected.
                voltageSeekBar.setLowPower(lowPower);
                voltageSeekBar.setProgress(batteryPercent);
                planeVoltageTv.setText(String.format("%s%s", batteryPercent, "%"));
                // RcFastMode 3 shows the no-remote icon, hides the percent, stops the blinking and
                // resets the stored remote level, so the next reading is accepted whatever its
                // value.
                if (planeHyBean.RcFastMode == 3) {
                    remoteControlVIv.setBackgroundResource(R.drawable.ic_remote_control_no);
                    remoteControlTv.setVisibility(View.GONE);
                    if (remoteControlVIv.getAnimation() != null) {
                        remoteControlVIv.getAnimation().cancel();
                        remoteControlVIv.setAnimation(null);
                    }
                    if (remoteControlTv.getAnimation() != null) {
                        remoteControlTv.getAnimation().cancel();
                        remoteControlTv.setAnimation(null);
                    }
                    remoteBatteryPercent = 101;
                } else if (remoteBatteryPercent > hyInfo9CBean.RmoteVol) {
                    remoteControlTv.setVisibility(View.VISIBLE);
                    remoteControlTv.setText(String.format("%s%s", hyInfo9CBean.RmoteVol, "%"));
                    // Remote thresholds: under 26 blinks icon 0, under 43 is icon 1, under 62 is
                    // icon 2, under 81 is icon 3, and anything else is icon 4. A reading of 50
                    // shows icon 2 without blinking.
                    if (hyInfo9CBean.RmoteVol < 26) {
                        remoteControlVIv.setBackgroundResource(R.drawable.ic_remote_control_0);
                        if (remoteControlVIv.getAnimation() == null) {
                            remoteControlVIv.startAnimation(createBlinkAnimation());
                            remoteControlTv.startAnimation(createBlinkAnimation());
                        }
                    } else if (hyInfo9CBean.RmoteVol < 43) {
                        remoteControlVIv.setBackgroundResource(R.drawable.ic_remote_control_1);
                        if (remoteControlVIv.getAnimation() != null) {
                            remoteControlVIv.getAnimation().cancel();
                            remoteControlVIv.setAnimation(null);
                        }
                        if (remoteControlTv.getAnimation() != null) {
                            remoteControlTv.getAnimation().cancel();
                            remoteControlTv.setAnimation(null);
                        }
                    } else if (hyInfo9CBean.RmoteVol < 62) {
                        remoteControlVIv.setBackgroundResource(R.drawable.ic_remote_control_2);
                        if (remoteControlVIv.getAnimation() != null) {
                            remoteControlVIv.getAnimation().cancel();
                            remoteControlVIv.setAnimation(null);
                        }
                        if (remoteControlTv.getAnimation() != null) {
                            remoteControlTv.getAnimation().cancel();
                            remoteControlTv.setAnimation(null);
                        }
                    } else if (hyInfo9CBean.RmoteVol < 81) {
                        remoteControlVIv.setBackgroundResource(R.drawable.ic_remote_control_3);
                        if (remoteControlVIv.getAnimation() != null) {
                            remoteControlVIv.getAnimation().cancel();
                            remoteControlVIv.setAnimation(null);
                        }
                        if (remoteControlTv.getAnimation() != null) {
                            remoteControlTv.getAnimation().cancel();
                            remoteControlTv.setAnimation(null);
                        }
                    } else {
                        remoteControlVIv.setBackgroundResource(R.drawable.ic_remote_control_4);
                        if (remoteControlVIv.getAnimation() != null) {
                            remoteControlVIv.getAnimation().cancel();
                            remoteControlVIv.setAnimation(null);
                        }
                        if (remoteControlTv.getAnimation() != null) {
                            remoteControlTv.getAnimation().cancel();
                            remoteControlTv.setAnimation(null);
                        }
                    }
                    remoteBatteryPercent = hyInfo9CBean.RmoteVol;
                }
                // Raw battery readings and LowBat are logged at most once per second, separately
                // from the stored minimums.
                if (time - lastLogTime > 1000) {
                    FileLogUtils.write(String.format(Locale.getDefault(),
                            "飞机电量:%d%s 是否低电:%d    遥控器电量:%d%s",
                            hyInfo9CBean.BatPer,
                            "%",
                            planeHyBean.LowBat,
                            hyInfo9CBean.RmoteVol,
                            "%"));
                    lastLogTime = time;
                }

                // Copies are converted so the superclass values stay in metres. The attitude view
                // gets the distance before conversion.
                float distance = planeDistance;
                float altitude = planeAltitude;
                float horizontalSpeed = planeHorizontalSpeed;
                float verticalSpeed = planeVerticalSpeed;
                angleView.setDistance(distance);
                // Unit 5 converts all four values to feet. Unit 15 converts only horizontal speed
                // to km/h. Any other code shows them unconverted.
                switch (unitType) {
                    case 5:
                        altitude = UnitConverter.toFeet(altitude);
                        distance = UnitConverter.toFeet(distance);
                        horizontalSpeed = UnitConverter.toFeet(horizontalSpeed);
                        verticalSpeed = UnitConverter.toFeet(verticalSpeed);
                        break;
                    case 15:
                        horizontalSpeed = UnitConverter.convertToKmPerHour(horizontalSpeed);
                        break;
                }
                distanceTv.setText(UnitConverter.formatWithOneDecimal("D %s", distance));
                heightTv.setText(UnitConverter.formatWithOneDecimal("H %s", altitude));
                horizontalSpeedTv.setText(UnitConverter.formatWithOneDecimal("DS %s", horizontalSpeed));
                verticalSpeedTv.setText(UnitConverter.formatWithOneDecimal("VS %s", verticalSpeed));
                String text = String.format("单位类型：%s   D:%s H:%s DS:%s VS:%s",
                        unitType,
                        UnitConverter.formatOneDecimal(distance),
                        UnitConverter.formatOneDecimal(altitude),
                        UnitConverter.formatOneDecimal(horizontalSpeed),
                        UnitConverter.formatOneDecimal(verticalSpeed)
                );
                // The readout line is logged only when its formatted text differs from the
                // previous frame's.
                if (!text.equals(lastReadoutText)) {
                    FileLogUtils.write(text);
                }
                lastReadoutText = text;
                gpsCount = planeHyBean.GpsNum;
                // Satellite bars: 12 or more shows 5 bars, 9 to 11 shows 4, 5 to 8 shows 2, and
                // fewer than 5 shows none. A count of 7 shows 2 bars.
                if (planeHyBean.GpsNum >= 12) {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_5);
                } else if (planeHyBean.GpsNum >= 9) {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_4);
                } else if (planeHyBean.GpsNum >= 5) {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_2);
                } else {
                    gpsStatusIv.setImageResource(R.drawable.ic_gps_0);
                }
                // FollowActivity.wasFlying holds whether the previous frame was armed (Armed 2).
                // That makes take-off and landing single events rather than repeating every frame.
                // The home point is placed once, on take-off, and only when the plane has non-zero
                // coordinates and the map is ready.
                if (!FollowActivity.wasFlying && planeHyBean.Armed == 2) {
                    LogUtils.debug("----起飞------");
                    eventHelper.onTakeOff();
                    if (0 != latitude && 0 != longitude
                            && null != routeMapView && routeMapView.isMapReady() && !routeMapView.hasHomePoint()) {
                        routeMapView.setHomePoint(new LngLat(latitude, longitude));
                    }
                } else if (FollowActivity.wasFlying && planeHyBean.Armed != 2) {
                    LogUtils.debug("----降落------");
                    eventHelper.onLand();
                    stopTracking();
                }
                FollowActivity.wasFlying = (planeHyBean.Armed == 2);
                // Any non-zero PTZadj calls DroneApplication.onPtzAdjust, on every frame that
                // reports it.
                if (0 != planeHyBean.PTZadj) {
                    DroneApplication.onPtzAdjust();
                }
                // The compass dialog shows step 3 while XY calibration is pending and step 4 when
                // only Z is pending. The same dialog object is reused.
                if (planeHyBean.MagXYCalib == 0 || planeHyBean.MagZCalib == 0) {
                    if (magCalibDialog == null) {
                        magCalibDialog = new CompassCalibDialog(this);
                    }
                    magCalibDialog.setStep(planeHyBean.MagXYCalib == 0 ? 3 : 4);
                    if (!magCalibDialog.isShowing()) {
                        magCalibDialog.show();
                    }
                } else {
                    // When calibration finishes while the compass dialog is still up, it is
                    // replaced by a level-calibration dialog that closes itself after 3 seconds.
                    if (magCalibDialog != null && magCalibDialog.isShowing()) {
                        magCalibDialog.dismiss();
                        final LevelCalibDialog levelCalibDialog = new LevelCalibDialog(this);
                        levelCalibDialog.show();
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                levelCalibDialog.dismiss();
                            }
                        }, 3000);
                    }
                }
                // The level-calibration dialog stays up as long as InsCalib reads 0 and is
                // dismissed on the first frame where it does not.
                if (planeHyBean.InsCalib == 0) {
                    if (null == insCalibDialog) {
                        insCalibDialog = new LevelCalibDialog(this);
                    }
                    if (!insCalibDialog.isShowing()) {
                        insCalibDialog.show();
                    }
                } else {
                    if (null != insCalibDialog) {
                        if (insCalibDialog.isShowing()) {
                            insCalibDialog.dismiss();
                        }
                    }
                }
                // Base message, picked only outside the 5-second alert hold. Each later rule
                // overwrites statusMessageResId, so the last matching rule wins.
                if (alertShowable) {
                    if (hyInfo9CBean.IndoorMode == 1) {
                        statusMessageResId = R.string.姿态模式;
                    } else {
                        statusMessageResId = R.string.GPS模式;
                    }
                }
                // Remote signal and remote voltage come first, then GPS search and signal states.
                // A remote level below 14 hides every GPS message.
                if (planeHyBean.RcFastMode == 3) {
                    statusMessageResId = R.string.没有遥控器信号;
                } else if (hyInfo9CBean.RmoteVol < 14) {
                    statusMessageResId = R.string.遥控器电压低;
                } else if (planeHyBean.GpsFine == 0 && hyInfo9CBean.IndoorMode == 0) {
                    statusMessageResId = R.string.搜星中;
                } else if (hyInfo9CBean.IndoorMode == 0
                        && planeHyBean.modeGps == 0
                        && planeHyBean.GpsFine == 1
                        && planeHyBean.GpsNum == 0) {
                    statusMessageResId = R.string.等待GPS信号;
                } else if (hyInfo9CBean.IndoorMode == 0
                        && planeHyBean.modeGps == 0
                        && planeHyBean.GpsFine == 1
                        && planeHyBean.GpsNum > 0) {
                    statusMessageResId = R.string.GPS信号弱;
                } else if (hyInfo9CBean.IndoorMode == 0
                        && planeHyBean.modeGps == 1
                        && planeHyBean.GpsFine == 1
                        && planeHyBean.Armed != 2) {
                    statusMessageResId = R.string.可以起飞;
                }
                // LowBat 2 while armed picks the forced-return variant, and LowBat 2 on the ground
                // picks the plain low-voltage message.
                if (planeHyBean.LowBat == 1) {
                    statusMessageResId = R.string.无人机电压低;
                } else if (planeHyBean.LowBat == 2
                        && planeHyBean.Armed == 2) {
                    statusMessageResId = R.string.无人机电压低_正强行返航;
                } else if (planeHyBean.LowBat == 2) {
                    statusMessageResId = R.string.无人机电压低;
                }
                // Compass interference, compass and barometer init failures, and height and
                // distance limits follow. Each later check overrides the ones before it.
                if (hyInfo9CBean.MagInterference >= 120) {
                    statusMessageResId = R.string.指南针受到干扰_打开螺旋桨臂_移动无人机或者校准指南针;
                }
                if (planeHyBean.MagInitOk == 0) {
                    statusMessageResId = R.string.指南针异常;
                }
                if (planeHyBean.BaroInitOk == 0) {
                    statusMessageResId = R.string.气压计异常;
                }
                if (hyInfo9CBean.HeighLimt == 1) {
                    statusMessageResId = R.string.到达高度限制;
                }
                if (hyInfo9CBean.DistanceLimit == 1) {
                    statusMessageResId = R.string.到达限制距离;
                }
                // Flight-mode messages override everything above. The stop variants fire only on
                // the frame where the mode returns to 0 from the matching mode. Take-off, landing
                // and indoor-mode changes are checked only when no flight mode applies.
                if (planeHyBean.FlyMode == 1) {
                    statusMessageResId = R.string.返航;
                } else if (lastFlyMode == 1 &&
                        planeHyBean.FlyMode == 0) {
                    statusMessageResId = R.string.停止返航;
                } else if (planeHyBean.FlyMode == 3) {
                    statusMessageResId = R.string.开始环绕;
                } else if (lastFlyMode == 3 &&
                        planeHyBean.FlyMode == 0) {
                    statusMessageResId = R.string.取消环绕;
                } else if (planeHyBean.FlyMode == 4) {
                    statusMessageResId = R.string.航点飞行;
                } else if (lastFlyMode == 4 &&
                        planeHyBean.FlyMode == 0) {
                    statusMessageResId = R.string.停止航点飞行;
                } else if (planeHyBean.FlyMode == 2) {
                    statusMessageResId = R.string.跟随;
                } else if (lastFlyMode == 2 &&
                        planeHyBean.FlyMode == 0) {
                    statusMessageResId = R.string.退出跟随;
                } else if (planeHyBean.Takeoff == 1) {
                    statusMessageResId = R.string.起飞;
                } else if (planeHyBean.AutoLand == 1) {
                    statusMessageResId = R.string.降落;
                } else if (planeHyBean.AutoLand == 0 && lastAutoLand == 1
                        && planeHyBean.LandFinish == 1) {
                    statusMessageResId = R.string.取消降落;
                } else if (hyInfo9CBean.IndoorMode == 0
                        && hyInfo9CBean.IndoorMode != lastIndoorMode) {
                    statusMessageResId = R.string.GPS模式;
                } else if (hyInfo9CBean.IndoorMode == 1
                        && hyInfo9CBean.IndoorMode != lastIndoorMode) {
                    statusMessageResId = R.string.姿态模式;
                }
                // Calibration and hardware-fault messages run last and so take priority over all
                // other messages.
                if (planeHyBean.InsCalib == 0) {
                    statusMessageResId = R.string.把飞机放在水平地面进行水平校准;
                } else if (planeHyBean.InsCalib == 1 && lastInsCalib == 0) {
                    statusMessageResId = R.string.水平校准成功;
                } else if (planeHyBean.MagXYCalib == 0 && planeHyBean.MagZCalib == 0) {
                    statusMessageResId = R.string.指南针校准;
                } else if (planeHyBean.MagXYCalib == 1 && planeHyBean.MagZCalib == 1
                        && lastMagZCalib == 0) {
                    statusMessageResId = R.string.指南针校准成功;
                } else if (hyInfo9CBean.MagErr == 1) {
                    statusMessageResId = R.string.指南针故障_需手动返航和降落;
                } else if (planeHyBean.CurrOver == 1) {
                    statusMessageResId = R.string.电机保护;
                } else if (hyInfo9CBean.MagNeedCal == 1) {
                    statusMessageResId = R.string.指南针受到干扰_打开螺旋桨臂_移动无人机或者校准指南针;
                }
                // Only a new message id changes the text, starts the 5-second hold with a fresh
                // 5034 and logs the text. A repeated id shows or plays nothing.
                if (lastStatusMessageResId != statusMessageResId) {
                    if (planeAlertEnabled) {
                        planeAlertTv.setText(statusMessageResId);
                        alertShowable = false;
                        uiHandler.removeMessages(5034);
                        uiHandler.sendEmptyMessageDelayed(5034, 5000);
                        FileLogUtils.write(planeAlertTv.getText().toString());
                    }
                    if (hintSoundEnabled) {
                        // mode hints only play when the indoor mode really changed
                        if ((statusMessageResId == R.string.GPS模式
                                || statusMessageResId == R.string.姿态模式)
                                && hyInfo9CBean.IndoorMode == lastIndoorMode) {
                        } else {
                            switch (statusMessageResId) {
                                case R.string.GPS模式:
                                    SoundPlayer.playHint(R.raw.hint_gps_mode);
                                    break;
                                case R.string.取消降落:
                                    SoundPlayer.playHint(R.raw.hint_cancel_down);
                                    break;
                                case R.string.姿态模式:
                                    SoundPlayer.playHint(R.raw.hint_attitude_mode);
                                    break;
                                case R.string.停止返航:
                                    SoundPlayer.playHint(R.raw.hint_stop_return_home);
                                    break;
                                case R.string.起飞:
                                    SoundPlayer.playHint(R.raw.hint_fly);
                                    break;
                                case R.string.降落:
                                    SoundPlayer.playHint(R.raw.hint_down);
                                    break;
                                case R.string.返航:
                                    SoundPlayer.playHint(R.raw.hint_return_home);
                                    break;
                                case R.string.无人机电压低:
                                    SoundPlayer.playHint(R.raw.hint_drone_low_voltage);
                                    break;
                                case R.string.到达高度限制:
                                    SoundPlayer.playHint(R.raw.hint_height_limited);
                                    break;
                                case R.string.到达限制距离:
                                    SoundPlayer.playHint(R.raw.hint_distance_limited);
                                    break;
                                case R.string.指南针受到干扰_打开螺旋桨臂_移动无人机或者校准指南针:
                                    SoundPlayer.playHint(R.raw.hint_compass_disturbed_alert);
                                    break;
                            }
                        }
                    }
                }
                // Saving the previous-frame values here, after every comparison above, keeps all
                // the edge checks in this frame against the last frame.
                lastFlyMode = planeHyBean.FlyMode;
                lastInsCalib = planeHyBean.InsCalib;
                lastMagZCalib = planeHyBean.MagZCalib;
                lastStatusMessageResId = statusMessageResId;
                lastAutoLand = planeHyBean.AutoLand;
                lastIndoorMode = hyInfo9CBean.IndoorMode;
                lastModeGps = planeHyBean.modeGps;
                // A remote photo press takes effect only on the frame where Photo turns 1 and no
                // recording is running. It switches to photo mode and clicks the shutter.
                if (planeHyBean.Photo == 1) {
                    if (planeHyBean.Photo != lastPhotoState && !recording) {
                        photoMode = true;
                        cameraShut.setBackgroundResource(R.drawable.ic_switch_photo);
                        startButton.setBackgroundResource(R.drawable.ic_shut_photo);
                        startButton.callOnClick();
                    }
                }
                // On a VideoOn change the screen switches to video mode. It clicks the shutter
                // only when the remote's state and recording disagree, so a matching state is never
                // toggled back. Nothing happens while the shutter button is disabled.
                if (planeHyBean.VideoOn != lastVideoState) {
                    if (startButton.isEnabled()) {
                        photoMode = false;
                        cameraShut.setBackgroundResource(R.drawable.ic_switch_video);
                        startButton.setBackgroundResource(R.drawable.ic_shut_video_off);
                        if ((planeHyBean.VideoOn == 1 && !recording) || (planeHyBean.VideoOn == 0 && recording)) {
                            startButton.callOnClick();
                        }
                    }
                }
                // Saved after both shutter checks so each remote press is handled once.
                lastPhotoState = planeHyBean.Photo;
                lastVideoState = planeHyBean.VideoOn;
                if (angleView != null) {
                    angleView.setDroneAngle(heading );
                }
                // Zero coordinates are skipped, so the map, attitude view and saved plane state
                // keep the last real position.
                if (0 != longitude && 0 != latitude) {
                    routeMapView.updatePlaneLocation(latitude, longitude, heading);
                    if (angleView != null) {
                        angleView.updateLocation(longitude, latitude);
                    }
                    PlaneLocationStore.getInstance().savePlaneState(latitude, longitude, (int) heading);
                    // The phone fix part of the line is empty when the location thread has no fix
                    // yet.
                    String phoneFixText = locationThread.getLocation() == null ? "" : String.format("坐标:[%s , %s] 精度:%s",
                            locationThread.getLocation().getLongitude(),
                            locationThread.getLocation().getLatitude(),
                            locationThread.getAccuracy());
                    String planeStateText = String.format("飞机坐标[%s , %s]  gps信号:%s  角度:%s  前后倾斜角度:%s  左右倾斜角度:%s  手机gps信息:%s",
                            latitude, longitude, gpsCount, heading, pitchAngle, rollAngle, phoneFixText);
                    // The position line is built on every frame but written at most once per
                    // second.
                    if (time - lastLocationLogTime > 1000) {
                        FileLogUtils.write(planeStateText);
                        lastLocationLogTime = time;
                    }
                }

                // ZoomInOut 2 after 0 adds 0.5 up to 5, and 1 after 0 subtracts 0.5 down to 1.
                // Example: 4.5 becomes 5.0 and a further press does nothing. The zoom bar is not
                // moved by these steps.
                if (lastZoomInOut == 0 &&
                        hyInfo9CBean.ZoomInOut == 2) {
                    if (ZoomManager.getInstance().getZoom() < 5) {
                        ZoomManager.getInstance().setZoom(ZoomManager.getInstance().getZoom() + 0.5f);
                        MediaApi.setEffectParam(EffectMode.CENTER_INVARIANT, ZoomManager.getInstance().getZoom());
                    }
                } else if (lastZoomInOut == 0 &&
                        hyInfo9CBean.ZoomInOut == 1) {
                    if (ZoomManager.getInstance().getZoom() > 1) {
                        ZoomManager.getInstance().setZoom(ZoomManager.getInstance().getZoom() - 0.5f);
                        MediaApi.setEffectParam(EffectMode.CENTER_INVARIANT, ZoomManager.getInstance().getZoom());
                    }
                }
                lastZoomInOut = hyInfo9CBean.ZoomInOut;
                // While orbiting beyond FlyLimitController's distance limit, each frame raises the
                // gps-mode flag and schedules stopSurround one second later, until a frame no
                // longer reports mode 3.
                if (surroundActive && planeDistance > FlyLimitController.getInstance().getDistanceLimit() ) {
                    FileLogUtils.write("判断距离大于设置距离取消环绕");
                    initCommander();
                    ((FlightControlThread) trackingCommander).setGpsMode(1);
                    uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            stopSurround();
                        }
                    }, 1000);
                }
                break;
            }
            case 3004:
                // data[0] is read unsigned as the acknowledged point index. It matches when it is
                // the last point: with 5 points, index 4 gives 4 + 1 = 5. Only then is the
                // waypoint flight started with the public-fly pulse.
                if (ByteUtils.toUnsignedInt(data[0]) + 1 == routeMapView.getLngLatList().size()) {
                    FileLogUtils.write("航点发送完成");
                    LogUtils.debug("航点发送完成");
                    initCommander();
                    ((FlightControlThread) trackingCommander).setPublicFly(1);
                    uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            endWaypointStartPulse();
                        }
                    }, 1000);
                }
                break;
            case 3005:
                // A confirmed limit setting stops FlyLimitController and shows a success toast.
                FlyLimitController.getInstance().stop();
                showToast(R.string.set_successfully);
                break;
            case 2016:
                // On disconnect, any recording is stopped, the battery minimums go back to 101 so
                // the next readings are accepted, and low power is cleared.
                FileLogUtils.write("NOTIFY_WIFI_DISCONNECTED");
                if (recording) {
                    setVideoRecording(false);
                }
                batteryPercent = 101;
                remoteBatteryPercent = 101;
                // Restores the map's static limit radius that a low-battery frame had cut to 30,
                // and cancels all four blink animations.
                RouteMapView.limitRadius = 300;
                lowPower = false;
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
        }
    }
}
