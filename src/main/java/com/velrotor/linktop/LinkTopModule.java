/*
 * A general module that exposes MonitorDataTransmissionManager calls, including measurements keyed
 * by raw wareType ints, plus a location-permission check. checkLocationPermission starts a request
 * through the PermissionUtil singleton. The framework's result comes back in
 * onRequestPermissionsResult and is handed to PermissionUtil, and the listener reports 0 or -1 to
 * JS.
 */
package com.velrotor.linktop;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.whealthService.OnBLEService;
import com.velrotor.linktop.util.CallbackUtil;
import com.velrotor.linktop.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class LinkTopModule extends UniModule {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UniJSMethod
    public void checkLocationPermission(final UniJSCallback jsCallback) {
        // If the context is not an Activity, nothing is requested and jsCallback is never called.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(activity, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean isGranted, String msg) {
                    // A granted permission yields code 0 and a denied one -1, with
                    // PermissionUtil's message passed along.
                    CallbackUtil.onCallback(isGranted ? 0 : -1, msg, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void bleCheckOpen() {
        MonitorDataTransmissionManager.getInstance().bleCheckOpen();
    }

    @UniJSMethod(uiThread = false)
    public int getBleState() {
        return MonitorDataTransmissionManager.getInstance().getBleState();
    }

    @UniJSMethod(uiThread = false)
    public boolean isScanning() {
        return MonitorDataTransmissionManager.getInstance().isScanning();
    }

    @UniJSMethod
    public void scan(boolean enable) {
        MonitorDataTransmissionManager.getInstance().scan(enable);
    }

    @UniJSMethod
    public void autoScan(boolean enable) {
        MonitorDataTransmissionManager.getInstance().autoScan(enable);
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

    @UniJSMethod(uiThread = false)
    public boolean isCharging() {
        return MonitorDataTransmissionManager.getInstance().isCharging();
    }

    @UniJSMethod
    public void setAutoScanPeriod(long autoScanPeriod) {
        MonitorDataTransmissionManager.getInstance().setAutoScanPeriod(autoScanPeriod);
    }

    @UniJSMethod(uiThread = false)
    public boolean isMeasuring() {
        return MonitorDataTransmissionManager.getInstance().isMeasuring();
    }

    @UniJSMethod
    public void startMeasure(int wareType) {
        MonitorDataTransmissionManager.getInstance().startMeasure(wareType);
    }

    @UniJSMethod
    public void stopMeasure(int wareType) {
        MonitorDataTransmissionManager.getInstance().stopMeasure(wareType);
    }

    /**
     * Returns the matching device, or null when the list is null or empty or nothing matches. The
     * address must be non-null once the list has an entry with a device.
     */
    private BluetoothDevice getBluetoothDevice(String address) {
        List<OnBLEService.DeviceSort> list = MonitorDataTransmissionManager.getInstance().getDeviceList();
        if (list != null && list.size() > 0) {
            for (OnBLEService.DeviceSort data : list) {
                if (data.bleDevice != null && address.equals(data.bleDevice.getAddress())) {
                    return data.bleDevice;
                }
            }
        }

        return null;
    }
}
