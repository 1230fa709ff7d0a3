/*
 * A JS-facing uni-app module for health measurements. It calls the SDK's
 * MonitorDataTransmissionManager directly for scanning, connecting and measuring, and goes through
 * the LinkTopHealthMoniterManager singleton for the event callback, service binding and test-paper
 * setup. Each start/end pair passes the same wareType int to startMeasure and stopMeasure. Results
 * come back through the event callback, not return values. Methods marked uiThread = false return
 * their value to JS synchronously.
 */
package com.velrotor.linktop;

import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.constant.TestPaper;
import com.linktop.whealthService.OnBLEService;
import com.velrotor.linktop.model.UserProfile;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class LinkTopHealthMoniterModule extends UniModule {

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        stopHealthMonitorService();
    }

    @UniJSMethod
    public void setEventCallback(UniJSCallback callback) {
        LinkTopHealthMoniterManager.getInstance().setEventCallback(callback);
    }

    @UniJSMethod
    public void startHealthMonitorService() {
        // Binding uses the uni-app instance's context. Listeners are attached only once the bind
        // listener fires.
        LinkTopHealthMoniterManager.getInstance().startHealthMonitorService(mUniSDKInstance.getContext());
    }

    @UniJSMethod
    public void stopHealthMonitorService() {
        MonitorDataTransmissionManager.getInstance().unBind();
    }

    @UniJSMethod
    public void startScaning() {
        MonitorDataTransmissionManager.getInstance().autoScan(true);
    }

    @UniJSMethod
    public void stopScaning() {
        MonitorDataTransmissionManager.getInstance().autoScan(false);
    }

    @UniJSMethod(uiThread = false)
    public JSONArray getDeviceList() {
        JSONArray jsonArray = new JSONArray();
        List<OnBLEService.DeviceSort> list = MonitorDataTransmissionManager.getInstance().getDeviceList();
        if (list != null && list.size() > 0) {
            for (OnBLEService.DeviceSort data : list) {
                JSONObject jsonObject = new JSONObject();
                if (data.bleDevice != null) {
                    jsonObject.put("name", data.bleDevice.getName());
                    jsonObject.put("address", data.bleDevice.getAddress());
                }
                jsonObject.put("rssi", data.rssi);
                jsonArray.add(jsonObject);
            }
        }

        return jsonArray;
    }

    @UniJSMethod
    public void connectToBle(String address) {
        BluetoothDevice bluetoothDevice = LinkTopHealthMoniterManager.getInstance().getBluetoothDevice(address);
        if (bluetoothDevice != null) {
            MonitorDataTransmissionManager.getInstance().connectToBle(bluetoothDevice);
        }
    }

    @UniJSMethod
    public void disConnectBle() {
        MonitorDataTransmissionManager.getInstance().disConnectBle();
    }

    @UniJSMethod(uiThread = false)
    public boolean isConnected() {
        return MonitorDataTransmissionManager.getInstance().isConnected();
    }

    @UniJSMethod(uiThread = false)
    public int getBatteryValue() {
        return MonitorDataTransmissionManager.getInstance().getBatteryValue();
    }

    @UniJSMethod
    public void startThermometerTest() {
        // wareType 2 is used here and in endThermometerTest. Each start/end pair below likewise
        // shares one code.
        MonitorDataTransmissionManager.getInstance().startMeasure(2);
    }

    @UniJSMethod
    public void endThermometerTest() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(2);
    }

    @UniJSMethod
    public void startOximetryTest() {
        MonitorDataTransmissionManager.getInstance().startMeasure(4);
    }

    @UniJSMethod
    public void endOximetryTest() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(4);
    }

    @UniJSMethod
    public void startBloodPressure() {
        MonitorDataTransmissionManager.getInstance().startMeasure(1);
    }

    @UniJSMethod
    public void endBloodPressure() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(1);
    }

    @UniJSMethod(uiThread = false)
    public boolean isEcgModuleExist() {
        return MonitorDataTransmissionManager.getInstance().isEcgModuleExist();
    }

    @UniJSMethod
    public void startECG(JSONObject jsonObject) {
        if (jsonObject != null) {
            MonitorDataTransmissionManager.getInstance().setUserProfile(JSON.toJavaObject(jsonObject, UserProfile.class));
            MonitorDataTransmissionManager.getInstance().startMeasure(5);
        }
    }

    @UniJSMethod
    public void endECG() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(5);
    }

    @UniJSMethod(uiThread = false)
    public String[] getAllManufacturer() {
        return TestPaper.Manufacturer.values();
    }

    @UniJSMethod(uiThread = false)
    public String[] getAllCode(int wareType, String manufacturer) {
        return TestPaper.Code.values(manufacturer, wareType);
    }

    @UniJSMethod(uiThread = false)
    public boolean isTestPaperModuleExist() {
        return MonitorDataTransmissionManager.getInstance().isTestPaperModuleExist();
    }

    @UniJSMethod
    public void setTestPaper(int wareType, String manufacturer, String code) {
        LinkTopHealthMoniterManager.getInstance().setTestPaper(wareType, manufacturer, code);
    }

    @UniJSMethod
    public void startBloodSugar() {
        MonitorDataTransmissionManager.getInstance().startMeasure(3);
    }

    @UniJSMethod
    public void endBloodSugar() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(3);
    }

    @UniJSMethod
    public void startChol() {
        MonitorDataTransmissionManager.getInstance().startMeasure(9);
    }

    @UniJSMethod
    public void endChol() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(9);
    }

    @UniJSMethod
    public void startUa() {
        MonitorDataTransmissionManager.getInstance().startMeasure(8);
    }

    @UniJSMethod
    public void endUa() {
        MonitorDataTransmissionManager.getInstance().stopMeasure(8);
    }
}
