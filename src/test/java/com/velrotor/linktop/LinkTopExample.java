package com.velrotor.linktop;

import com.linktop.MonitorDataTransmissionManager;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example start, outside the default test run (README): the host starts the plug-in, a
 * script asks for the health monitor module by name and uses it, and the device answers through
 * the stand-in's public side.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTopExample {

    @Test
    public void run() throws Exception {
        LinkTopHealthMoniterModule module = PluginHost.module("LinkTop-HealthMoniter");
        System.out.println("plug-in started in " + LinkTopAppProxy.sApplication.getPackageName());
        System.out.println("script got module LinkTop-HealthMoniter: " + module.getClass().getSimpleName());
        module.setEventCallback(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("callback: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("event: " + data);
            }
        });
        module.startHealthMonitorService();
        module.startScaning();

        MonitorDataTransmissionManager device = MonitorDataTransmissionManager.getInstance();
        PluginHost.found("AA:BB:CC:DD:EE:01", "HC-03", -60);
        System.out.println("getDeviceList: " + module.getDeviceList());
        module.connectToBle("AA:BB:CC:DD:EE:01");
        device.bleConnectListener.onBleState(103);
        System.out.println("isConnected: " + module.isConnected());

        module.startBloodPressure();
        device.bpResultListener.onBpResult(118, 76, 68);
        module.endBloodPressure();
        module.stopHealthMonitorService();
    }
}
