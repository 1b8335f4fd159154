/*
 * Runs the follow-flight camera screen. It lays a route map and a full-size touch overlay over the
 * base layout, starts a location thread and a flight command thread (each chosen by the connection
 * protocol), and passes every video frame to the gesture task and the tracker. Tracker results and
 * timed steps come back as messages on uiHandler, and their codes drive the countdown, lock and
 * lost-target feedback, photo save progress, SD card format dialogs and the takeoff/land button.
 * Device events update the storage readout and the compass calibration dialogs. Subclasses receive
 * unhandled messages through onCustomMessage and a confirmed route through onRouteConfirmed.
 */
package app.follow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drone.app.R;
import app.flight.control.AttitudeControlThread;
import app.flight.control.ControlThread;
import app.flight.control.FlightControlThread;
import app.flight.control.GestureTask;
import app.flight.control.GpsPositionThread;
import app.flight.control.GpsStatusThread;
import app.flight.control.LocationThread;
import app.flight.control.YuvFrameThread;
import app.flight.support.DataHelper;
import com.drone.app.support.EventHelper;
import app.flight.support.FlyLimitController;
import com.drone.app.support.OrientationSensor;
import app.flight.support.SoundPlayer;
import app.flight.support.StatusPoller;
import app.flight.support.TrackUtils;

import com.media.sdk.api.MediaApi;
import com.media.sdk.base.BaseActivity;
import com.media.sdk.base.DeviceInfo;
import com.media.sdk.callback.CaptureCallback;
import com.media.sdk.callback.PhotoSaveListener;
import com.media.sdk.callback.RecordCallback;
import com.media.sdk.callback.ViewEventListener;
import com.media.sdk.core.photo.PhotoSaver;
import com.media.sdk.effect.base.model.EffectItem;
import com.media.sdk.effect.param.EffectMode;

import com.sj.baselibrary.model.LngLat;
import com.sj.baselibrary.model.ProtocolEnum;
import com.sj.baselibrary.music.MusicPanelView;
import com.sj.baselibrary.view.CenterDialog;
import com.sj.baselibrary.view.CompassCalibDialog;
import com.sj.baselibrary.view.DroneAngleView;
import com.sj.baselibrary.view.EffectPopup;
import com.sj.baselibrary.view.EffectStrength;
import com.sj.baselibrary.view.FollowOverlayView;
import com.sj.baselibrary.view.GestureDialog;
import com.sj.baselibrary.view.LoadingDialog;
import com.sj.baselibrary.view.LocationDialog;
import com.sj.baselibrary.view.MessageDialog;
import com.sj.baselibrary.view.PhotoAnimView;
import com.sj.baselibrary.view.RouteMapView;
import com.sj.baselibrary.view.SelectDialog;
import com.sj.baselibrary.view.SettingDialog;
import com.sj.baselibrary.view.SlideUnlockDialog;
import com.sj.baselibrary.view.TrackingTipView;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.FileLogUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.SlideUnLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen base class holding the shared views, flight state and helper threads. Many fields are
 * public or protected so subclasses and helpers can read and set them.
 */
public class FollowActivity extends BaseActivity implements ViewEventListener, LocationThread.LocationCallback {
    /**
     * Static, so every instance sees the same value. showTakeoffLandDialog and showCameraMenu read
     * it to choose between landing and takeoff.
     */
    public static boolean wasFlying;
    protected TextView statusText;
    protected TextView progressText;
    protected PhotoAnimView photoAnimView;
    protected TextView storageText;
    protected CustomButton takeoffLandButton;
    protected CustomButton startButton;
    protected String lastReadoutText;
    protected DroneAngleView angleView;
    protected TextView countdownText;
    public TrackingTipView distanceWarning;
    public RouteMapView routeMapView;
    public FollowOverlayView followOverlay;
    public View contentView;
    public float planeDistance;
    public float planeAltitude;
    public float planeHorizontalSpeed;
    public float planeVerticalSpeed;
    public int throttleHigh;
    public int throttleLow;
    public int yawHigh;
    public int yawLow;
    public int pitchHigh;
    public int pitchLow;
    public int rollLow;
    public int rollHigh;
    /**
     * Tracker that receives every video frame while non-null. stopTracking and onDestroy stop it
     * and set it to null.
     */
    public YuvFrameThread trackingController;
    public EventHelper eventHelper;
    public DataHelper dataHelper;
    /**
     * Flight command thread. initCommander creates it lazily, and onDestroy stops it and clears
     * it, so the next initCommander builds a fresh one.
     */
    public ControlThread trackingCommander;
    /**
     * Receives frames only while non-null. Messages 5013 re-arm it, and onDestroy quits it.
     */
    public GestureTask gestureTask;
    /**
     * Shared by the confirm dialog and the device-driven format progress dialog. Message 5030
     * dismisses it and resets it to null, so the next format event creates a new one.
     */
    public MessageDialog formatDialog;
    public LocationThread locationThread;
    public MusicPanelView musicPanel;
    // Screen state both flight screens keep: camera in photo (not video) mode, return home under way,
    // the unit the readouts use (10 metric, 5 feet, 15 km/h) and the compass calibration dialog.
    public boolean photoMode = true;
    public boolean goingHome;
    public int unitType;
    public CompassCalibDialog magCalibDialog;
    private GestureDialog gestureDialog;
    private CompassCalibDialog calibrationDialog;
    private LoadingDialog loadingDialog;
    private int progressCounter;  // 进度计数器 Progress counter
    private long lastClickTime;  // 上次点击时间 Last click time

    /**
     * Handler on the main thread that runs every timed step of the screen. Messages scheduled from
     * timers or callbacks land here, so view changes happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        // Cases that end in return skip the tail of the method. Only 5008 and 5009 break out of
        // the switch, and they reach the tail, which re-enables the takeoff/land button.
        @Override
        public void handleMessage(Message mSmoothMsg) {
            super.handleMessage(mSmoothMsg);
            switch (mSmoothMsg.what) {
                // Shows the String carried in obj as the status line, and does nothing if the view
                // was never set.
                case 5018: {
                    TextView statusTextView = statusText;  // Update status text view
                    if (statusTextView != null) {
                        statusTextView.setText((String) mSmoothMsg.obj);
                    }
                    return;
                }

                // The countdown's last tick sends this code. Subclasses see it through
                // onCustomMessage before the re-arm is queued.
                case 5012:
                    onCustomMessage(mSmoothMsg);
                    // After the countdown ends, the gesture task is re-armed 1200 ms later through 5013.
                    uiHandler.sendEmptyMessageDelayed(5013, 1200);
                    return;

                // Target lost. Following stops, the tracker state is reset, and the rocker goes
                // back to 64, the same value stopTracking sends. The overlay rectangle is cleared
                // 200 ms later through 5014, and a toast tells the user.
                case 180600: {
                    isFollowing = false;
                    LogUtils.error("跟丢了！！！！");
                    TrackUtils.reset();
                    ControlThread followCommander = trackingCommander;
                    if (followCommander != null) {
                        followCommander.setRocker(64);
                    }
                    uiHandler.sendEmptyMessageDelayed(5014, 200);
                    showToast(R.string.follow_lost);
                    return;
                }

                // Delayed clear of the follow rectangle, sent after a lost target and after
                // stopTracking.
                case 5014:
                    followOverlay.clear();
                    return;

                case 5013:
                    // Re-arms the gesture task. This is sent after the countdown ends and after a lock.
                    LogUtils.debug("---clean---");
                    if (gestureTask != null) {
                        gestureTask.reset(true);
                    }
                    return;

                // Sent once, on the first video frame. It fades the background of the first layout
                // child from alpha 255 to 0 over 1.5 s so the video shows through.
                case 2004: {
                    Drawable backgroundDrawable = contentView.getBackground();  // Fade out background
                    ValueAnimator fadeAnimator = ValueAnimator.ofInt(255, 0);
                    fadeAnimator.setDuration(1500);
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            backgroundDrawable.setAlpha((int) animator.getAnimatedValue());
                        }
                    });
                    fadeAnimator.start();
                    return;
                }

                // One tick of the 3-2-1 countdown. A null obj starts at "3". Each tick plays the
                // sound and shrinks the digit from 18x to normal size while it fades out over 900
                // ms. It then queues the next tick 1 s later.
                case 180501: {
                    SoundPlayer.play(getActivity(), R.raw.countdown);
                    String countdownValue;
                    if (mSmoothMsg.obj == null) {
                        countdownValue = "3";
                    } else {
                        countdownValue = (String) mSmoothMsg.obj;
                    }
                    ScaleAnimation scaleAnimation = new ScaleAnimation(18f, 1.0f, 18f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(900);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(900);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setFillAfter(true);
                    countdownText.setText(countdownValue);
                    countdownText.startAnimation(animationSet);
                    Message nextMessage = new Message();
                    nextMessage.what = 180501;
                    // "3" also vibrates and queues "2". "2" queues "1". Any other value, including
                    // "1", ends the countdown by queuing 5012 one second later. So a full run from
                    // null takes about 3 s before 5012 arrives.
                    switch (countdownValue) {
                        case "3":
                            vibrateDevice();
                            nextMessage.obj = "2";
                            uiHandler.sendMessageDelayed(nextMessage, 1000);
                            break;
                        case "2":
                            nextMessage.obj = "1";
                            uiHandler.sendMessageDelayed(nextMessage, 1000);
                            break;
                        default:
                            uiHandler.sendEmptyMessageDelayed(5012, 1000);
                            break;
                    }
                    return;
                }

                // Target locked. Subclasses are told first, then the device vibrates and the lock
                // sound plays.
                case 180502:
                    onCustomMessage(mSmoothMsg);
                    vibrateDevice();
                    SoundPlayer.play(getActivity(), R.raw.lock_ok);
                    // After a lock, the gesture task is re-armed 3 s later through 5013.
                    uiHandler.sendEmptyMessageDelayed(5013, 3000);
                    return;

                // Advances the save animation by one step every 60 ms. onStart sets the counter to
                // 0, so the shown values run from 1 to 100 over about 6 s. On the step after 100,
                // the start button is re-enabled and the progress views are hidden.
                case 5035:
                    progressCounter++;
                    if (progressCounter > 100) {
                        ViewUtils.setEnabled(startButton, true);
                        photoAnimView.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        return;
                    }
                    photoAnimView.setProgress(progressCounter);
                    progressText.setText(getString(R.string.save_progress_format, progressCounter, "%"));
                    uiHandler.sendEmptyMessageDelayed(5035, 60);
                    return;

                // Sent 3 s after a format succeeds or fails. It refreshes the device status and
                // dismisses the format dialog, and clears the field so the next format builds a
                // new dialog.
                case 5030: {
                    StatusPoller.queryStatus();
                    MessageDialog formatError = formatDialog;
                    if (formatError != null) {
                        formatError.dismiss();
                        formatDialog = null;
                    }
                    return;
                }

                // Sent 1 s after a takeoff request to reset the takeoff flag to 0. It breaks
                // instead of returning so the tail re-enables the button.
                case 5008: {
                    ControlThread takeoffCommander = trackingCommander;
                    if (takeoffCommander != null) {
                        takeoffCommander.setAutoTakeoff(0);
                    }
                    break;
                }

                // Same as 5008, but for the landing flag set by an unlock of the landing dialog.
                case 5009: {
                    ControlThread landCommander = trackingCommander;
                    if (landCommander != null) {
                        landCommander.setAutoLand(0);
                    }
                    break;
                }

                // Sent from onDataReceived after a reconnect. It sends the flight limit settings
                // again.
                case 5037:
                    needsReset = false;
                    FlyLimitController.getInstance().sendFlySettings();
                    return;

                // obj is int[]{x, y, width, height} in 1280x720 frame units. The scale factors
                // come from onSelect.
                case 180601: {
                    // Follow result rectangle in video frame coordinates
                    int[] followData = (int[]) mSmoothMsg.obj;
                    // Any zero field means no result, so nothing is drawn or steered. Otherwise
                    // each value is divided by the scale to get overlay pixels. With a 640-wide
                    // overlay, scaleWidth is 2, so frame x 400 becomes overlay x 200.
                    if (followData[0] != 0 && followData[1] != 0 && followData[2] != 0 && followData[3] != 0) {
                        Rect rect = new Rect();
                        rect.left = (int) (followData[0] / scaleWidth);
                        rect.top = (int) (followData[1] / scaleHeight);
                        rect.right = rect.left + (int) (followData[2] / scaleWidth);
                        rect.bottom = rect.top + (int) (followData[3] / scaleHeight);
                        followOverlay.setFollowRect(rect);
                        // The rocker value comes from the horizontal centre of the box in frame
                        // units. For x 400 and width 100 that is 450. It is sent only while
                        // following is active.
                        int rockerValue = TrackUtils.toRocker(followData[0] + followData[2] / 2);
                        if (isFollowing) {
                            ControlThread followCommander = trackingCommander;
                            if (followCommander != null) {
                                followCommander.setRocker(rockerValue);
                            }
                            return;
                        }
                    }
                    return;
                }

                // Logs how long the follow step took, as given in obj.
                case 180602:
                    LogUtils.debug("跟随耗时：" + mSmoothMsg.obj);
                    return;

                // Any code without a case here, for example 5011 and 5034, goes to the subclass
                // hook.
                default:
                    onCustomMessage(mSmoothMsg);
                    return;
            }
            // Runs after 5008 and 5009. removeMessages makes sure only one 5011 is pending, queued
            // 500 ms later.
            ViewUtils.setEnabled(takeoffLandButton, true);
            takeoffLandButton.setImageResource(R.drawable.takeoff_land_normal);
            uiHandler.removeMessages(5011);
            uiHandler.sendEmptyMessageDelayed(5011, 500);
        }
    };
    private double scaleWidth = 0;
    private double scaleHeight = 0;
    private boolean isFollowing = false;
    public double latitude = 0;
    public double longitude = 0;
    public float heading = 0;
    public int pitchAngle = 0;
    public int rollAngle = 0;
    public boolean isTracking = false;
    private boolean firstFrame = true;
    public boolean isAutoRoute = true;
    public boolean recording = false;
    protected int retryCount = 10;
    private boolean needsReset = false;
    private final List<Byte> byteBuffer = new ArrayList<>();

    public boolean isRecordingPaused = false;

    /**
     * Sets the effect at once. The strength is applied 10 ms later through the handler, using the
     * current value from EffectStrength.
     */
    private void applyEffect(EffectItem effect) {
        MediaApi.setEffect(effect);
        uiHandler.postDelayed(() -> {
            MediaApi.setEffectParam(
                    EffectMode.CENTER_INVARIANT,
                    EffectStrength.getInstance().getValue()
            );
        }, 10);
    }

    /**
     * Empty hook. Subclasses override it to handle message codes this handler passes on.
     */
    public void onCustomMessage(Message msg) {
    }

    /**
     * Ignores taps that come within 800 ms of the last accepted one. With an accepted tap at 1000
     * ms, a tap at 1500 is dropped and one at 1900 is taken. The shutter sound plays only once the
     * capture callback fires.
     */
    protected void takePhoto() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 800) {
            lastClickTime = currentTime;
            MediaApi.takePhoto(this, MediaPixel.P_4K, new CaptureCallback() {
                @Override
                public void onCaptured() {
                    SoundPlayer.play(getActivity(), R.raw.take_photo);
                }
            });
        }
    }

    /**
     * Passes the start/stop flag and the audio choice to MediaApi at 1080p. The callback reports
     * the result.
     */
    protected void startRecording(boolean start, boolean withAudio, RecordCallback callback) {
        MediaApi.startRecord(this, start, withAudio, MediaPixel.P_1080, callback);
    }

    /**
     * Empty hook that confirmRouteRun calls with the route points after the user slides to unlock.
     */
    protected void onRouteConfirmed(List<LngLat> points) {
    }

    /**
     * Stops GPS follow and visual tracking, and any running route. The go-home flag is set to 0
     * and 5011 is queued 1 s later, but only when a command thread exists.
     */
    protected void stopTracking() {
        locationThread.setEnabled(false);
        isTracking = false;
        ControlThread trackingControl = trackingCommander;
        if (trackingControl != null) {
            trackingControl.setGoHome(0);
            uiHandler.sendEmptyMessageDelayed(5011, 1000);
        }
        // Tear down visual tracking only if a tracker is running. Touch selection on the overlay
        // is turned off and the rocker is set back to 64.
        if (trackingController != null) {

            trackingController.stopThread();
            trackingController = null;
            followOverlay.setTouch(false);
            TrackUtils.reset();
            ControlThread followControl = trackingCommander;
            if (followControl != null) {
                followControl.setRocker(64);
            }
            uiHandler.sendEmptyMessageDelayed(5014, 200);
        }
        // The route is stopped only when the map is ready and a route is running.
        if (routeMapView != null && routeMapView.isMapReady() && routeMapView.isRouteRunning()) {
            routeMapView.stopRoute();
        }
    }

    /**
     * Needs a live connection. Otherwise only a toast is shown.
     */
    protected void showEffectPopup() {
        if (!DroneApplication.getInstance().isConnected()) {
            showToast(R.string.not_connected);
            return;
        }
        EffectPopup.getInstance().show(contentLayout);
    }

    /**
     * Slide-to-unlock dialog that offers landing when wasFlying is set and takeoff when it is not.
     * Nothing opens without a connection.
     */
    public void showTakeoffLandDialog() {
        if (!DroneApplication.getInstance().isConnected()) {
            showToast(R.string.not_connected);
            return;
        }
        SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
        if (wasFlying) {
            unlockDialog.setIcon(R.drawable.ic_land);
            unlockDialog.setTitle(R.string.auto_land_title);
            unlockDialog.setMessage(R.string.auto_land_message);
            unlockDialog.setSlideText(R.string.auto_land_slide_text);
        } else {
            unlockDialog.setIcon(R.drawable.ic_takeoff);
            unlockDialog.setTitle(R.string.takeoff_title);
            unlockDialog.setMessage(R.string.takeoff_message);
            unlockDialog.setSlideText(R.string.takeoff_slide_text);
        }
        unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
            @Override
            public void onUnlock() {
                unlockDialog.dismiss();
                initCommander();
                takeoffLandButton.setImageResource(R.drawable.takeoff_land_disabled);
                takeoffLandButton.setEnabled(false);
                // The flag for the chosen action goes to 1 and the other goes to 0. 5009 or 5008
                // clears the flag 1 s later. wasFlying decides which one, so it must not change
                // while the dialog is open.
                if (wasFlying) {
                    trackingCommander.setAutoLand(1);
                    trackingCommander.setAutoTakeoff(0);
                    uiHandler.sendEmptyMessageDelayed(5009, 1000);
                } else {
                    trackingCommander.setAutoLand(0);
                    trackingCommander.setAutoTakeoff(1);
                    uiHandler.sendEmptyMessageDelayed(5008, 1000);
                }
            }
        });
        unlockDialog.show();
    }

    /**
     * The gesture dialog is created once and reused. Its three listeners are set again on every
     * call. Each choice closes it and opens the matching dialog over contentLayout.
     */
    protected void showCameraMenu() {
        if (!DroneApplication.getInstance().isConnected()) {
            showToast(R.string.not_connected);
            return;
        }
        if (gestureDialog == null) {
            gestureDialog = new GestureDialog(getActivity());
        }
        gestureDialog.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureDialog.dismiss();
                new SelectDialog(getActivity()).show(contentLayout);
            }
        });
        gestureDialog.setOnLocationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureDialog.dismiss();
                new LocationDialog(getActivity()).show(contentLayout);
            }
        });
        gestureDialog.setOnCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureDialog.dismiss();
                new CenterDialog(getActivity()).show(contentLayout);
            }
        });
        // Shows the current flight state each time the menu opens.
        gestureDialog.setFlying(wasFlying);
        gestureDialog.show(contentLayout);
    }

    /**
     * Each call replaces formatDialog with a new confirm dialog. The field keeps that dialog until
     * message 5030 clears it.
     */
    protected void showFormatDialog() {
        if (!DroneApplication.getInstance().isConnected()) {
            showToast(R.string.not_connected);
            return;
        }
        formatDialog = new MessageDialog(this);
        formatDialog.setMessage(getString(R.string.format_sd_confirm));
        formatDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends a heartbeat through StatusPoller and then closes the dialog.
                // The field stays set, so later format events reuse it.
                StatusPoller.sendHeartbeat();
                if (formatDialog != null) {
                    formatDialog.dismiss();
                }
            }
        });
        formatDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formatDialog != null) {
                    formatDialog.dismiss();
                }
            }
        });
        formatDialog.show();
    }

    /**
     * Needs a connection and at least one route point. Sliding to unlock passes the map's point
     * list to onRouteConfirmed.
     */
    protected void confirmRouteRun() {
        if (!DroneApplication.getInstance().isConnected()) {
            showToast(R.string.not_connected);
            return;
        }
        if (routeMapView.getLngLatList().isEmpty()) {
            showToast(R.string.route_empty);
            return;
        }

        SlideUnlockDialog unlockDialog = new SlideUnlockDialog(getActivity());
        unlockDialog.setIcon(R.drawable.ic_route);
        unlockDialog.setTitle(R.string.route_title);
        unlockDialog.setMessage(R.string.route_message);
        unlockDialog.setSlideText(R.string.route_slide_text);
        unlockDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
            @Override
            public void onUnlock() {
                unlockDialog.dismiss();
                onRouteConfirmed(routeMapView.getLngLatList());
            }
        });
        unlockDialog.show();
    }

    /**
     * Creates the command thread once. The HACK_FLY protocol gets FlightControlThread and every
     * other protocol gets AttitudeControlThread. Later calls return early while the thread exists.
     */
    public void initCommander() {
        if (trackingCommander == null) {
            if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
                trackingCommander = new FlightControlThread();
            } else {
                trackingCommander = new AttitudeControlThread();
            }
            trackingCommander.start();
        }
    }

    /**
     * Vibrates for 200 ms, and only on devices that have a vibrator.
     */
    public void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * Click handler dispatched by view id. Ids that match none of these branches do nothing.
     */
    public void callBackClick(View v) {
        if (v.getId() == R.id.btn_setting) {
            new SettingDialog().show(getSupportFragmentManager(), "setting");
        } else if (v.getId() == R.id.btn_land) {
            SlideUnlockDialog landDialog = new SlideUnlockDialog(getActivity());
            landDialog.setTitle(R.string.one_key_land_title);
            landDialog.setMessage(R.string.one_key_land_message);
            landDialog.setSlideText(R.string.one_key_land_slide_text);
            landDialog.setOnUnlockListener(new SlideUnLockView.OnUnlockListener() {
                @Override
                public void onUnlock() {
                    landDialog.dismiss();
                    DroneApplication.sendLight(false);
                    DroneApplication.sendLanding();
                }
            });
            landDialog.show();
        } else if (v.getId() == R.id.btn_select) {
            (new SelectDialog(getActivity())).show(contentLayout);
        } else if (v.getId() == R.id.btn_location) {
            (new LocationDialog(getActivity())).show(contentLayout);
        } else if (v.getId() == R.id.btn_center) {
            (new CenterDialog(getActivity())).show(contentLayout);
        }  else if (v.getId() == R.id.btn_reset) {
            DroneApplication.resetStickValues();
        }

    }

    /**
     * setTitleEnabled runs before super.onCreate, so the base class sees it while building its
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleEnabled(false);
        super.onCreate(savedInstanceState);
        // The first child of rootLayout is the content view. Message 2004 fades its background
        // once video arrives.
        contentView = rootLayout.getChildAt(0);
        routeMapView = new RouteMapView(this);
        FrameLayout.LayoutParams routeLayoutParams = new FrameLayout.LayoutParams(ViewUtils.dp2px(this, 142), ViewUtils.dp2px(this, 80));
        routeLayoutParams.gravity = Gravity.BOTTOM;
        routeLayoutParams.leftMargin = ViewUtils.dp2px(this, 13);
        routeLayoutParams.bottomMargin = ViewUtils.dp2px(this, 13);
        rootLayout.addView(routeMapView, routeLayoutParams);
        routeMapView.init(getActivity());
        routeMapView.setVisibility(View.INVISIBLE);

        followOverlay = new FollowOverlayView(getActivity());
        // Inserted at index 1, so it draws above the content view at index 0 and covers the whole
        // screen.
        rootLayout.addView(followOverlay, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        musicPanel = new MusicPanelView(this);
        eventHelper = new EventHelper(this);
        dataHelper = new DataHelper();

        // The location source follows the same protocol rule as initCommander.
        if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
            locationThread = new GpsPositionThread(getActivity());
        } else {
            locationThread = new GpsStatusThread(getActivity());
        }
        locationThread.startLocating();
        locationThread.setCallback(this);

        // Must run after the overlay and the music panel are created, because it attaches
        // listeners to both.
        setupListeners();
        DroneApplication.getInstance().setEventListener(this);

        // Startup sequence: send the flight limits, ask for device status, send a stop-flight
        // command, set up the settings and start the compass sensor before creating the command
        // thread.
        FlyLimitController.getInstance().sendFlySettings();
        StatusPoller.queryStatus();
        DroneApplication.sendStopFlight();
        SettingDialog.init();
        OrientationSensor.getInstance().start();

        initCommander();
    }

    /**
     * Releases the listeners and singletons first. Then it stops each helper thread and sets it to
     * null, so callbacks that arrive late find nothing to use.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        routeMapView.onDestroy();
        DroneApplication.getInstance().setEventListener(null);
        OrientationSensor.getInstance().stop();
        PhotoSaver.getInstance().setListener(null);
        FileLogUtils.close();
        EffectStrength.release();
        EffectPopup.release();

        if (eventHelper != null) {
            eventHelper.release();
            eventHelper = null;
        }

        if (trackingCommander != null) {
            trackingCommander.stopRunning();
            trackingCommander = null;
        }
        if (trackingController != null) {
            trackingController.stopThread();
            trackingController = null;
        }
        if (gestureTask != null) {
            gestureTask.quit();
            gestureTask = null;
        }
        if (locationThread != null) {
            locationThread.stopLocating();
            locationThread = null;
        }
    }


    /**
     * Passes each new location to the angle view when it exists.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (angleView != null) {
            angleView.setLocation(location);
        }
    }

    /**
     * Keeps the map view's lifecycle in step with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        routeMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        routeMapView.onResume();
        LogUtils.debug("---onResume--");
    }

    /**
     * Handles device notifications by type code. data is read only for 4039 and 4038.
     */
    @Override
    public void onDeviceEvent(int type, byte[] data) {
        switch (type) {
            // Compass calibration step. The gesture dialog is closed and dropped so it does not
            // sit over the calibration view.
            case 4039:
                if (gestureDialog != null) {
                    gestureDialog.dismiss();
                    gestureDialog = null;
                }
                // Step 0 opens the calibration dialog, creating it once. Later steps only update a
                // dialog that is already showing.
                if (data[0] == 0) {
                    if (calibrationDialog == null) {
                        calibrationDialog = new CompassCalibDialog(this);
                    }
                    if (!calibrationDialog.isShowing()) {
                        calibrationDialog.show();
                    }
                }
                if (calibrationDialog != null && calibrationDialog.isShowing()) {
                    calibrationDialog.setStep(data[0]);
                }
                break;
            // Calibration result. 1 shows the loading dialog and sends stop-flight 1 s later. Any
            // other value shows the failure text and queues 5034 one second later, but only if a
            // loading dialog was already created.
            case 4038:
                if (data[0] == 1) {
                    if (this.loadingDialog == null) {
                        this.loadingDialog = new LoadingDialog(getActivity());
                    }
                    if (!this.loadingDialog.isShowing()) {
                        this.loadingDialog.show(contentLayout);
                    }
                    // The stop command runs 1 s later on a Timer thread, not on the UI thread; the
                    // timer ends with it.
                    final Timer stopTimer = new Timer();
                    stopTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            DroneApplication.sendStopFlight();
                            stopTimer.cancel();
                        }
                    }, 1000);
                } else {
                    if (this.loadingDialog != null) {
                        this.loadingDialog.setMessage(R.string.compass_calibration_failed);
                        if (!this.loadingDialog.isShowing()) {
                            this.loadingDialog.show(contentLayout);
                        }
                        uiHandler.sendEmptyMessageDelayed(5034, 1000);
                    }
                }
                break;
            // Reconnect. The byte buffer is cleared and needsReset makes the next frame resend the
            // flight settings. It then calls itself with 2016. In this class that code reaches
            // default, which does not read data, so null is fine here.
            case 2025:
                FileLogUtils.write("NOTIFY_TCP_RECONNECT");
                byteBuffer.clear();
                needsReset = true;
                onDeviceEvent(2016, null);
                break;
            // Storage readout. The colour is set back to white first, so a red warning clears even
            // when both sizes are 0 and the text stays unchanged.
            case 2018:
                storageText.setTextColor(Color.WHITE);
                if (DeviceInfo.sdUsed == 0 && DeviceInfo.sdTotal == 0) {
                    return;
                }
                // Each value is divided by 1024 and shown with two decimals. sdUsed 2048 and
                // sdTotal 30720 show "2.00G/30.00G".
                double usedGb = ((double) DeviceInfo.sdUsed) / 1024;
                double totalGb = ((double) DeviceInfo.sdTotal) / 1024;
                storageText.setText(String.format(Locale.getDefault(), "%.2fG/%.2fG", usedGb, totalGb));
                break;
            // Card full, wait, and no-card states show red text. The next 2018 turns it white
            // again.
            case 2019:
                storageText.setText(R.string.sd_storage_full);
                storageText.setTextColor(Color.RED);
                break;
            case 2023:
                storageText.setText(R.string.sd_please_wait);
                storageText.setTextColor(Color.RED);
                break;
            case 2024:
                storageText.setText(R.string.f_no_sd_card);
                storageText.setTextColor(Color.RED);
                break;
            // Format started. An open dialog only changes its text. Otherwise a new dialog opens
            // with no cancel button.
            case 2020:
                if (this.formatDialog != null) {
                    this.formatDialog.setMessage("正在格式化，请稍等");
                } else {
                    this.formatDialog = new MessageDialog(this);
                    this.formatDialog.hideCancel();
                    this.formatDialog.setMessage("正在格式化，请稍等");
                    this.formatDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            formatDialog.dismiss();
                        }
                    });
                    this.formatDialog.show();
                }
                storageText.setText(R.string.f_format_sd_start);
                storageText.setTextColor(Color.WHITE);
                break;
            // Success and failure both change the text of an open dialog, and queue 5030 to close
            // it after 3 s.
            case 2021:
                if (this.formatDialog != null) {
                    this.formatDialog.setMessage("格式化成功");
                    uiHandler.sendEmptyMessageDelayed(5030, 3000);
                }
                storageText.setText(R.string.f_format_sd_succ);
                storageText.setTextColor(Color.WHITE);
                break;
            case 2022:
                if (this.formatDialog != null) {
                    this.formatDialog.setMessage("格式化失败");
                    uiHandler.sendEmptyMessageDelayed(5030, 3000);
                }
                storageText.setText(R.string.f_format_sd_fail);
                storageText.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }


    /**
     * Runs for each received video frame, after the base class has handled it.
     */
    @Override
    public void onDataReceived(int len, int frameType, byte[] video) {
        super.onDataReceived(len, frameType, video);
        if (gestureTask != null) {
            // Every frame goes to both the gesture task and the tracker, each only when present. The
            // recording flag is pushed again with every frame.
            gestureTask.putFrame(video, len, frameType);
            gestureTask.setRecording(recording);
        }

        if (trackingController != null) {
            trackingController.setFrame(video, 0, len);
        }
        // Set by a reconnect event. The flag is cleared here and in 5037. removeMessages keeps at
        // most one 5037 pending.
        if (needsReset) {
            needsReset = false;
            uiHandler.removeMessages(5037);
            uiHandler.sendEmptyMessage(5037);
        }
        // Only the first frame after creation starts the background fade.
        if (firstFrame) {
            firstFrame = false;
            uiHandler.sendEmptyMessage(2004);
        }
    }



    /**
     * Fades from transparent to opaque over 1.5 s and restarts forever, until the caller clears
     * it.
     */
    public Animation createBlinkAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);  // Alpha animation
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        return alphaAnimation;
    }

    /**
     * 设置监听
     */
    public void setupListeners() {
        // Follow overlay listener
        followOverlay.setOnFollowListener(new FollowOverlayView.OnFollowListener() {
            // The scale is taken from the overlay size on the first selection only. With a
            // 1920x1080 overlay, scaleWidth is 1280/1920 ≈ 0.667, so a touch at x 960 becomes
            // frame x 640.
            @Override
            public void onSelect(int x, int y, int width, int height) {
                // Map overlay coordinates to the 1280x720 video frame
                if (scaleWidth == 0 || scaleHeight == 0) {
                    scaleWidth = (float) 1280 / followOverlay.getWidth();
                    scaleHeight = (float) 720 / followOverlay.getHeight();
                }
                x = (int) (x * scaleWidth);
                y = (int) (y * scaleHeight);
                width = (int) (width * scaleWidth);
                height = (int) (height * scaleHeight);
                LogUtils.info("开始跟随", x, y, width, height);
                int[] rectData = new int[]{x, y, width, height};
                // Following is turned on even when no tracker is running. The target reaches the
                // tracker only if one exists.
                isFollowing = true;
                if (trackingController != null) {
                    trackingController.setTarget(rectData);
                }
            }

            @Override
            public void onCancel() {
                uiHandler.sendEmptyMessage(180600);
            }
        });
        // A touch down stops the tracker refreshing. Returning false lets the overlay still handle
        // the touch for its selection.
        followOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (trackingController != null) {
                        trackingController.setRefresh(false);
                    }
                }
                return false;
            }
        });
        // Closing the music panel brings back the content and removes the panel. The map shows
        // again only when the angle view is hidden.
        musicPanel.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicPanel.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                rootLayout.removeView(musicPanel);
                if (!ViewUtils.isVisible(angleView)) {
                    routeMapView.setVisibility(View.VISIBLE);
                }
                routeMapView.onResume();

            }
        });

        // Adds 90 degrees and wraps into 0–359 before updating both views. A reading of 300
        // becomes 30.
        OrientationSensor.getInstance().setListener(new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float degrees) {
                degrees = (degrees + 90) % 360;
                if (angleView != null) {
                    angleView.setOrientation((int) degrees);
                }
                if (routeMapView != null) {
                    routeMapView.setOrientation((int) degrees);
                }
            }
        });

        // Only onStart does work. It disables the start button, shows the saved bitmap and starts
        // the 5035 progress loop at 0.
        PhotoSaver.getInstance().setListener(new PhotoSaveListener() {
            @Override
            public void onProgress(int requestCode) {}

            @Override
            public void onStart(Bitmap bitmap) {
                LogUtils.debug("---onStartAnim--");
                progressCounter = 0;
                ViewUtils.setEnabled(startButton, false);
                photoAnimView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                photoAnimView.setProgress(0);
                photoAnimView.setImageBitmap(bitmap);
                progressText.setText(R.string.save_progress_start);
                uiHandler.sendEmptyMessage(5035);
            }

            @Override
            public void onComplete() {}
        });


        // Each strength change is sent at once, with the same mode that applyEffect uses.
        EffectStrength.getInstance().setOnChangeListener(value -> {
            MediaApi.setEffectParam(
                    EffectMode.CENTER_INVARIANT,
                    value
            );
        });

        // The selected effect goes through applyEffect so the current strength follows it.
        EffectPopup.getInstance().setOnSelectListener(effect -> {
            applyEffect(effect);
        });
    }
}
