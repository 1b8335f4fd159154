/*
 * Application entry point that, once the parent setup has run, stores itself in the inherited
 * instance field, logs the app name with a fixed version string, and then picks the protocol from
 * deviceType.
 */
package com.valdelix.hsfly.app;

import app.follow.DroneApplication;

import com.sj.baselibrary.model.ProtocolEnum;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.sj.hs.fly.R;

public class MyApplication extends DroneApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        LogUtils.log(String.format("APP:%s APP version:%s",getString(R.string.app_name),"1.3.7"));
        // device type 100 talks the Vison protocol, all others HackFly
        protocol=MyApplication.deviceType==100?ProtocolEnum.VISON:ProtocolEnum.HACK_FLY;
    }
    
}
