/*
 * Exposes the thermometer functions to a uni-app JavaScript page as module methods. Some calls go
 * straight to the SDK manager singleton; others go through LinkTopThermometerManager, which holds
 * the event callback. A typical order is setEventCallback, startThermometerService, startScaning,
 * then startGetTemperature with an address taken from getDeviceList, because the manager looks
 * devices up in that same list.
 */
package com.velrotor.linktop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.whealthService.OnBLEService;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class LinkTopThermometerModule extends UniModule {

    /**
     * Unbinds the SDK service when the hosting activity is destroyed, so the binding ends with the
     * page.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stopThermometerService();
    }

    @UniJSMethod
    public void setEventCallback(UniJSCallback callback) {
        LinkTopThermometerManager.getInstance().setEventCallback(callback);
    }

    @UniJSMethod
    public void startThermometerService() {
        LinkTopThermometerManager.getInstance().startThermometerService(mUniSDKInstance.getContext());
    }

    @UniJSMethod
    public void stopThermometerService() {
        MonitorDataTransmissionManager.getInstance().unBind();
    }

    /**
     * Turns the SDK's automatic scanning on; stopScaning passes false to the same call.
     */
    @UniJSMethod
    public void startScaning() {
        MonitorDataTransmissionManager.getInstance().autoScan(true);
    }

    @UniJSMethod
    public void stopScaning() {
        MonitorDataTransmissionManager.getInstance().autoScan(false);
    }

    /**
     * Runs off the UI thread and returns its result synchronously to JavaScript. Every entry
     * carries rssi, but name and address appear only when the entry has a BLE device, for example
     * [{name, address, rssi: -60}, {rssi: -80}]. A null or empty SDK list yields [].
     */
    @UniJSMethod(uiThread = false)
    public JSONArray getDeviceList() {
        JSONArray array = new JSONArray();
        List<OnBLEService.DeviceSort> deviceSorts = MonitorDataTransmissionManager.getInstance().getDeviceList();
        if (deviceSorts != null && deviceSorts.size() > 0) {
            for (OnBLEService.DeviceSort deviceSort : deviceSorts) {
                JSONObject obj = new JSONObject();
                if (deviceSort.bleDevice != null) {
                    obj.put("name", deviceSort.bleDevice.getName());
                    obj.put("address", deviceSort.bleDevice.getAddress());
                }
                obj.put("rssi", deviceSort.rssi);
                array.add(obj);
            }
        }
        return array;
    }

    @UniJSMethod
    public void startGetTemperature(String macAddress, long period) {
        LinkTopThermometerManager.getInstance().startGetTemperature(macAddress, period);
    }

    /**
     * Stops the temperature scan directly on the SDK, bypassing the manager.
     */
    @UniJSMethod
    public void stopGetTemperature() {
        MonitorDataTransmissionManager.getInstance().stopScanTemp();
    }

    @UniJSMethod
    public void getQRCode(String macAddress) {
        LinkTopThermometerManager.getInstance().getQRCode(macAddress);
    }
}
