/*
 * Turns decoded telemetry into the flight-info fields shown by the follow screen. Events 3001,
 * 3002 and 3006 only decode and cache a bean. Event 3003 decodes its own bean, then computes
 * position, attitude, distance, altitude, speeds and stick-deflection flags from whatever beans
 * were cached last. Until those events arrive, the values come from the freshly constructed beans.
 * The distance warning popup is created lazily and reused, then dismissed and dropped when the
 * condition clears.
 */
package app.follow;

import android.os.Bundle;

import com.sj.baselibrary.view.WarningPopup;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.LGPlaneHyBean;
import com.valdelix.macrochip.mode.SJHyInfo9BBean;
import com.valdelix.macrochip.mode.SJHyInfo9CBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

/**
 * 信息跟随activity
 */
public class PlaneInfoActivity extends FollowActivity {

    /**
     * Each bean is replaced whole on every matching event. They start as empty instances so that
     * event 3003 can read them before any data arrives.
     */
    public LGPlaneHyBean planeHyBean = new LGPlaneHyBean();
    public LGPlaneGpsBean planeGpsBean = new LGPlaneGpsBean();
    public SJHyInfo9BBean hyInfo9BBean = new SJHyInfo9BBean();
    public SJHyInfo9CBean hyInfo9CBean = new SJHyInfo9CBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // handle data reported by the device
    @Override
    public void onDeviceEvent(int type, byte[] data) {
        super.onDeviceEvent(type, data);
        switch (type) {
            case 3001:
                planeHyBean = LGDataUtils.convertGetPlaneHyInfo(data);
                break;
            case 3002:
                planeGpsBean = LGDataUtils.convertGetPlaneGpsInfo(data);
                break;
            case 3003:
                hyInfo9CBean = LGDataUtils.convertSjGetHyInfo9C(data);

                //飞机经纬度
                latitude = planeGpsBean.AirplaneLon / 10000000d;
                // Coordinates arrive as degrees times 10^7. For example, a raw 225000000 becomes
                // 22.5.
                longitude = planeGpsBean.AirplaneLat / 10000000d;

                // Yaw arrives in hundredths of a degree and is moved into 0..360. For example,
                // -9000 becomes -90 and then 270.
                heading = planeHyBean.AttitudeYaw / 100f;
                if (heading < 0)
                    heading = heading + 360;
                rollAngle = planeHyBean.AttitudeRoll;
                pitchAngle = planeHyBean.AttitudePitch;

                //无人机距离和高度
                planeDistance = hyInfo9CBean.Distance;
                // Altitude is offset by 1000 and scaled by 10. For example, a raw 1500 gives 50.
                planeAltitude = (planeGpsBean.Altitude - 1000F) / 10f;
                //无人机水平和垂直速度
                planeHorizontalSpeed = planeGpsBean.Speed / 10f;
                planeVerticalSpeed = planeGpsBean.Velocity / 10f;

                // The warning shows only when the alarm is enabled and distance exceeds 2000. In
                // any other case an existing popup is dismissed and cleared, so a new one is built
                // next time.
                if (DroneApplication.isAlarmEnabled() && planeDistance>2000) {
                    if (distanceWarning == null) {
                        distanceWarning = new WarningPopup(this);
                    }
                    if (!distanceWarning.isShowing()) {
                        distanceWarning.show(contentLayout);
                    }
                } else {
                    if (distanceWarning != null && distanceWarning.isShowing()) {
                        distanceWarning.dismiss();
                        distanceWarning = null;
                    }
                }

                // Every flag is cleared on each 3003 event, so a flag stays set only while the
                // latest 9B values are still deflected.
                throttleHigh = 0;
                throttleLow = 0;
                yawLow = 0;
                yawHigh = 0;
                pitchHigh = 0;
                pitchLow = 0;
                rollHigh = 0;
                rollLow = 0;
                // Values 125 to 131 count as centred and set neither flag. Above 131 sets the high
                // flag and below 125 sets the low flag. For example, 140 sets throttleHigh and 120
                // sets throttleLow.
                if(hyInfo9BBean.getThor()>131){
                    throttleHigh = 1;
                }else if(hyInfo9BBean.getThor()<125){
                    throttleLow = 1;
                }
                if(hyInfo9BBean.getYaw()>131){
                    yawHigh = 1;
                }else if(hyInfo9BBean.getYaw()<125){
                    yawLow = 1;
                }
                if(hyInfo9BBean.getPitch()>131){
                    pitchHigh = 1;
                }else if(hyInfo9BBean.getPitch()<125){
                    pitchLow = 1;
                }
                if(hyInfo9BBean.getRoll()>131){
                    rollHigh = 1;
                }else if(hyInfo9BBean.getRoll()<125){
                    rollLow = 1;
                }

                break;
            case 3006:
                hyInfo9BBean = LGDataUtils.convertSjGetHyInfo9B(data);
                break;
        }
    }
}
