/*
 * Registers four uni-app modules under the names JS uses to require them, and keeps the host
 * Application in a static field. onCreate runs the registrations before storing the Application,
 * and the sub-process hook does nothing.
 */
package com.velrotor.linktop;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class LinkTopAppProxy implements UniAppHookProxy {

    /**
     * Stays null until onCreate has run.
     */
    public static Application sApplication = null;

    @Override
    public void onCreate(Application application) {
        try {
            //在onCreate中注册自定义插件
            UniSDKEngine.registerUniModule("LinkTop-Thermometer", LinkTopThermometerModule.class);
            UniSDKEngine.registerUniModule("LinkTop-HealthMoniter", LinkTopHealthMoniterModule.class);
            UniSDKEngine.registerUniModule("LinkTop-CssServer", LinkTopCssServerModule.class);
            UniSDKEngine.registerUniModule("LinkTop", LinkTopModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sApplication = application;
    }

    @Override
    public void onSubProcessCreate(Application application) {
    }

}
