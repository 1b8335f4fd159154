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
                longitude = planeGpsBean.AirplaneLat / 10000000d;

                heading = planeHyBean.AttitudeYaw / 100f;
                if (heading < 0)
                    heading = heading + 360;
                pendingAction = planeHyBean.AttitudeRoll;
                pendingMode = planeHyBean.AttitudePitch;

                //无人机距离和高度
                zoomRatioX = hyInfo9CBean.Distance;
                zoomRatioY = (planeGpsBean.Altitude - 1000F) / 10f;
                //无人机水平和垂直速度
                rotationX = planeGpsBean.Speed / 10f;
                rotationY = planeGpsBean.Velocity / 10f;

                if (DroneApplication.isAlarmEnabled() && zoomRatioX>2000) {
                    if (trackingTipView == null) {
                        trackingTipView = new WarningPopup(this);
                    }
                    if (!trackingTipView.isShowing()) {
                        trackingTipView.show(contentLayout);
                    }
                } else {
                    if (trackingTipView != null && trackingTipView.isShowing()) {
                        trackingTipView.dismiss();
                        trackingTipView = null;
                    }
                }

                sliderMinX = 0;
                sliderMinY = 0;
                sliderMaxY = 0;
                sliderMaxX = 0;
                selectedIndex = 0;
                frameWidth = 0;
                frameOffset = 0;
                frameHeight = 0;
                if(hyInfo9BBean.getThor()>131){
                    sliderMinX = 1;
                }else if(hyInfo9BBean.getThor()<125){
                    sliderMinY = 1;
                }
                if(hyInfo9BBean.getYaw()>131){
                    sliderMaxX = 1;
                }else if(hyInfo9BBean.getYaw()<125){
                    sliderMaxY = 1;
                }
                if(hyInfo9BBean.getPitch()>131){
                    selectedIndex = 1;
                }else if(hyInfo9BBean.getPitch()<125){
                    frameWidth = 1;
                }
                if(hyInfo9BBean.getRoll()>131){
                    frameOffset = 1;
                }else if(hyInfo9BBean.getRoll()<125){
                    frameHeight = 1;
                }

                break;
            case 3006:
                hyInfo9BBean = LGDataUtils.convertSjGetHyInfo9B(data);
                break;
        }
    }
}
