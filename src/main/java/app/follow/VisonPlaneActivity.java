/*
 * Fills the follow screen's position, heading, distance, altitude and speed fields from frames
 * decoded by VisonDataUtils. Event 5000 copies the fields straight across with no scaling, and
 * event 5002 only stores its decoded bean.
 */
package app.follow;

import com.valdelix.macrochip.mode.VS00Bean;
import com.valdelix.macrochip.mode.VS02Bean;
import com.valdelix.macrochip.sdk.VisonDataUtils;

/**
 * 飞机数据跟随
 */
public class VisonPlaneActivity extends FollowActivity {

    protected VS00Bean vs00Bean = new VS00Bean();
    protected VS02Bean vs02Bean = new VS02Bean();

    @Override
    public void onDeviceEvent(int type, byte[] data) {
        super.onDeviceEvent(type, data);
        switch (type) {
            case 5000:
                vs00Bean = VisonDataUtils.convert00(data);
                //飞机经纬度
                latitude = vs00Bean.longitude;
                longitude = vs00Bean.latitude;
                heading = vs00Bean.headAngle;
                planeDistance = vs00Bean.levelDistance;
                planeAltitude = vs00Bean.verticalDistance;

                //无人机水平和垂直速度
                planeHorizontalSpeed = vs00Bean.levelSpeed;
                planeVerticalSpeed = vs00Bean.verticalSpeed;
                break;
            case 5002:
                vs02Bean = VisonDataUtils.convert02(data);
                break;
        }

    }
}
