/*
 * Bridges LinkTop SDK events (BLE state, battery, device info and measurement results) to one JS
 * callback, held by a process-wide singleton. startHealthMonitorService binds the SDK service. Its
 * bind listener then registers this object for every event type except test paper, which
 * setTestPaper registers per wareType. Each SDK callback becomes an event name plus an optional
 * payload and goes through CallbackUtil.onKeepAliveCallback with the shared mEventCallback. JS
 * should call setEventCallback before binding, or early events carry a null callback.
 */
package com.velrotor.linktop;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmission;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.constant.DeviceInfo;
import com.linktop.constant.TestPaper;
import com.linktop.infs.OnBatteryListener;
import com.linktop.infs.OnBleConnectListener;
import com.linktop.infs.OnBpResultListener;
import com.linktop.infs.OnBtResultListener;
import com.linktop.infs.OnDeviceInfoListener;
import com.linktop.infs.OnDeviceVersionListener;
import com.linktop.infs.OnEcgResultListener;
import com.linktop.infs.OnSpO2ResultListener;
import com.linktop.infs.OnTestPaperResultListener;
import com.linktop.whealthService.OnBLEService;
import com.velrotor.linktop.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class LinkTopHealthMoniterManager implements
        OnBleConnectListener,
        OnBatteryListener,
        OnBtResultListener,
        OnSpO2ResultListener,
        OnBpResultListener,
        OnEcgResultListener,
        OnTestPaperResultListener,
        OnDeviceInfoListener,
        OnDeviceVersionListener {

    private static LinkTopHealthMoniterManager instance;

    /**
     * Creates the instance on first call, so the module and every SDK callback share the same
     * mEventCallback.
     */
    public static LinkTopHealthMoniterManager getInstance() {
        if (instance == null) {
            synchronized (LinkTopHealthMoniterManager.class) {
                if (instance == null) {
                    instance = new LinkTopHealthMoniterManager();
                }
            }
        }

        return instance;
    }

    private LinkTopHealthMoniterManager() {

    }

    /**
     * Holds one callback for all events. Each setEventCallback call replaces the previous one, so
     * only the latest JS listener gets events.
     */
    private UniJSCallback mEventCallback;

    public void setEventCallback(UniJSCallback eventCallback) {
        mEventCallback = eventCallback;
    }

    /**
     * Listeners are registered before "onServiceStart" is emitted, so by the time JS hears it,
     * results are already routed here.
     */
    private MonitorDataTransmission.OnServiceBindListener mServiceBindListener = new MonitorDataTransmission.OnServiceBindListener() {
        @Override
        public void onServiceBind() {
            onHealthMoniterServiceBind();
            CallbackUtil.onKeepAliveCallback("onServiceStart", null, mEventCallback);
        }

        @Override
        public void onServiceUnbind() {
            CallbackUtil.onKeepAliveCallback("onServiceStop", null, mEventCallback);
        }
    };

    /**
     * Nothing is registered here; listeners are attached only when
     * mServiceBindListener.onServiceBind runs.
     */
    public void startHealthMonitorService(Context context) {
        MonitorDataTransmissionManager.getInstance().bind("HealthMonitor", context, mServiceBindListener);
    }

    /**
     * The listener is set before setTestPaper, so any event the paper setup produces already
     * reaches this object. It covers only the given wareType.
     */
    public void setTestPaper(int wareType, String manufacturer, String code) {
        MonitorDataTransmissionManager.getInstance().setOnTestPaperResultListener(wareType, this);
        MonitorDataTransmissionManager.getInstance().setTestPaper(wareType, TestPaper.create(manufacturer, code));
    }

    /**
     * Linear search over the SDK's current scan list. It returns null when the list is null or
     * empty or when no address matches. A null address throws NullPointerException once the list
     * has an entry with a device.
     */
    public BluetoothDevice getBluetoothDevice(String address) {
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

    /**
     * Bluetooth is checked first and the listeners are attached after it. Test-paper results are
     * not registered here but in setTestPaper.
     */
    private void onHealthMoniterServiceBind() {
        MonitorDataTransmissionManager.getInstance().bleCheckOpen(); // 检查蓝牙开关是否打开
        MonitorDataTransmissionManager.getInstance().setOnBleConnectListener(this); // 蓝牙连接
        MonitorDataTransmissionManager.getInstance().setOnBatteryListener(this); // 电池电量
        MonitorDataTransmissionManager.getInstance().setOnDevIdAndKeyListener(this); // 设备信息
        MonitorDataTransmissionManager.getInstance().setOnDeviceVersionListener(this); // 设备版本

        MonitorDataTransmissionManager.getInstance().setOnBtResultListener(this); // 测温结果
        MonitorDataTransmissionManager.getInstance().setOnSpO2ResultListener(this); // 血氧结果
        MonitorDataTransmissionManager.getInstance().setOnBpResultListener(this); // 血压结果
        MonitorDataTransmissionManager.getInstance().setOnEcgResultListener(this); // 心电结果
    }

    @Override
    public void onBLENoSupported() {
        CallbackUtil.onKeepAliveCallback("onBLENoSupported", null, mEventCallback);
    }

    @Override
    public void onOpenBLE() {
        CallbackUtil.onKeepAliveCallback("onOpenBLE", null, mEventCallback);
    }

    /**
     * Three states get named events: 103 gives "onConnected", 101 gives "onDisConnect" and 104
     * gives "onReady". Any other value, such as 102, goes out as "onBleState" with the raw int as
     * payload.
     */
    @Override
    public void onBleState(int state) {
        if (state == 103) {
            CallbackUtil.onKeepAliveCallback("onConnected", null, mEventCallback);
        } else if (state == 101) {
            CallbackUtil.onKeepAliveCallback("onDisConnect", null, mEventCallback);
        } else if (state == 104) {
            CallbackUtil.onKeepAliveCallback("onReady", null, mEventCallback);
        } else {
            CallbackUtil.onKeepAliveCallback("onBleState", state, mEventCallback);
        }
    }

    @Override
    public void onUpdateDialogBleList() {
        CallbackUtil.onKeepAliveCallback("onUpdateDialogBleList", null, mEventCallback);
    }

    @Override
    public void onBatteryCharging() {
        CallbackUtil.onKeepAliveCallback("onBatteryCharging", null, mEventCallback);
    }

    @Override
    public void onBatteryQuery(int value) {
        CallbackUtil.onKeepAliveCallback("onBatteryQuery", value, mEventCallback);
    }

    @Override
    public void onBatteryFull() {
        CallbackUtil.onKeepAliveCallback("onBatteryFull", null, mEventCallback);
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        // fastjson converts the DeviceInfo bean's properties into a JSON structure for the JS
        // side.
        CallbackUtil.onKeepAliveCallback("onDeviceInfo", JSON.toJSON(deviceInfo), mEventCallback);
    }

    @Override
    public void onReadDeviceInfoFailed() {
        CallbackUtil.onKeepAliveCallback("onReadDeviceInfoFailed", null, mEventCallback);
    }

    @Override
    public void onDeviceVersion(int wareType, String version) {
        // Both arguments are packed into one object, because each event carries a single payload.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("wareType", wareType);
        jsonObject.put("version", version);
        CallbackUtil.onKeepAliveCallback("onDeviceVersion", jsonObject, mEventCallback);
    }

    @Override
    public void onBtResult(double temperature) {
        // The event name differs from the SDK method name, and JS listens for "onThermometerData".
        CallbackUtil.onKeepAliveCallback("onThermometerData", temperature, mEventCallback);
    }

    @Override
    public void onSpO2Result(int spo2, int heartRate) {
        // SpO2 events go out under "onOximetry*" names, and the result pairs spo2 with heartRate
        // in one object.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spo2", spo2);
        jsonObject.put("heartRate", heartRate);
        CallbackUtil.onKeepAliveCallback("onOximetryData", jsonObject, mEventCallback);
    }

    @Override
    public void onSpO2Wave(int value) {
        CallbackUtil.onKeepAliveCallback("onOximetryWave", value, mEventCallback);
    }

    @Override
    public void onSpO2End() {
        CallbackUtil.onKeepAliveCallback("onOximetryEnd", null, mEventCallback);
    }

    @Override
    public void onFingerDetection(int state) {
        // The int overload reports under "onFingerDetection", while the boolean overload below
        // uses "onECGDataFingerTouch", so JS can tell the two apart.
        CallbackUtil.onKeepAliveCallback("onFingerDetection", state, mEventCallback);
    }

    @Override
    public void onBpResult(int systolicPressure, int diastolicPressure, int heartRate) {
        // All three readings go out in one "onBloodPressureData" object. Errors use the separate
        // events below.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("systolicPressure", systolicPressure);
        jsonObject.put("diastolicPressure", diastolicPressure);
        jsonObject.put("heartRate", heartRate);
        CallbackUtil.onKeepAliveCallback("onBloodPressureData", jsonObject, mEventCallback);
    }

    @Override
    public void onBpResultError() {
        CallbackUtil.onKeepAliveCallback("onBpResultError", null, mEventCallback);
    }

    @Override
    public void onLeakError(int error) {
        CallbackUtil.onKeepAliveCallback("onLeakError", error, mEventCallback);
    }

    @Override
    public void onDrawWave(Object wave) {
        // The wave object is passed through unconverted, so its JS form depends on how
        // CallbackUtil serializes it.
        CallbackUtil.onKeepAliveCallback("onECGDataSmoothedWave", wave, mEventCallback);
    }

    @Override
    public void onSignalQuality(int quality) {
        CallbackUtil.onKeepAliveCallback("onSignalQuality", quality, mEventCallback);
    }

    @Override
    public void onECGValues(int key, int value) {
        // Each known key maps to its own event that carries only the value. For example, key 65536
        // with value 72 sends "onECGDataHeartRate" with 72. An unmatched key such as 7 with value
        // 3 falls to the end branch and sends "onECGValues" with {key:7, value:3}.
        if (key == 1048576) {
            CallbackUtil.onKeepAliveCallback("onECGDataHRV", value, mEventCallback);
        } else if (key == 262144) {
            CallbackUtil.onKeepAliveCallback("onECGDataMood", value, mEventCallback);
        } else if (key == 65536) {
            CallbackUtil.onKeepAliveCallback("onECGDataHeartRate", value, mEventCallback);
        } else if (key == 4194304) {
            CallbackUtil.onKeepAliveCallback("onECGDataBreathRate", value, mEventCallback);
        } else if (key == 262145) {
            CallbackUtil.onKeepAliveCallback("onECGDataR2RInterval", value, mEventCallback);
        } else if (key == 524288) {
            CallbackUtil.onKeepAliveCallback("onECGDataHeartAge", value, mEventCallback);
        } else if (key == 131072) {
            CallbackUtil.onKeepAliveCallback("onECGDataStress", value, mEventCallback);
        } else if (key == 524289) {
            CallbackUtil.onKeepAliveCallback("onECGDataHeartBeat", value, mEventCallback);
        } else if (key == 4194305) {
            CallbackUtil.onKeepAliveCallback("onECGDataRobustHR", value, mEventCallback);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            CallbackUtil.onKeepAliveCallback("onECGValues", jsonObject, mEventCallback);
        }
    }

    @Override
    public void onFingerDetection(boolean touched) {
        CallbackUtil.onKeepAliveCallback("onECGDataFingerTouch", touched, mEventCallback);
    }

    @Override
    public void onTestPaperEvent(int eventId, Object obj) {
        // obj is put into the JSON as the SDK supplied it, whatever its type.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventId", eventId);
        jsonObject.put("obj", obj);
        CallbackUtil.onKeepAliveCallback("onTestPaperEvent", jsonObject, mEventCallback);
    }

    @Override
    public void onTestPaperException(int exception) {
        CallbackUtil.onKeepAliveCallback("onTestPaperException", exception, mEventCallback);
    }
}
