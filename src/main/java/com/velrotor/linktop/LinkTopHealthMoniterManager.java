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

/**
 * Bridge from the LinkTop SDK listener interfaces to a single script callback. Every SDK event is
 * forwarded through CallbackUtil.onKeepAliveCallback as an event name plus a payload.
 */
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
     * The module and its instances all share this one object, so the last setEventCallback call
     * receives events for every caller.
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
     * Null until script calls setEventCallback; events that arrive earlier are forwarded with a
     * null callback.
     */
    private UniJSCallback mEventCallback;

    public void setEventCallback(UniJSCallback eventCallback) {
        mEventCallback = eventCallback;
    }

    /**
     * Listeners are registered in onServiceBind before onServiceStart is sent, so script sees the
     * start event only after the result listeners are in place.
     */
    private MonitorDataTransmission.OnServiceBindListener mService = new MonitorDataTransmission.OnServiceBindListener() {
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
     * Nothing is registered here; listeners are attached only when mService.onServiceBind runs.
     */
    public void startHealthMonitorService(Context context) {
        MonitorDataTransmissionManager.getInstance().bind("HealthMonitor", context, mService);
    }

    /**
     * The listener for this wareType is set before the paper is applied, so events raised by
     * setTestPaper can already reach it.
     */
    public void setTestPaper(int wareType, String manufacturer, String code) {
        MonitorDataTransmissionManager.getInstance().setOnTestPaperResultListener(wareType, LinkTopHealthMoniterManager.this);
        MonitorDataTransmissionManager.getInstance().setTestPaper(wareType, TestPaper.create(manufacturer, code));
    }

    /**
     * Linear search of the SDK scan list by address. Returns null when the list is null, empty, or
     * has no match. address must not be null.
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
     * Runs on every service bind. Test-paper results are not registered here; that happens in
     * setTestPaper.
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

    @Override
    public void onBleState(int i) {
        if (i == 103) {
            CallbackUtil.onKeepAliveCallback("onConnected", null, mEventCallback);
        } else if (i == 101) {
            CallbackUtil.onKeepAliveCallback("onDisConnect", null, mEventCallback);
        } else if (i == 104) {
            CallbackUtil.onKeepAliveCallback("onReady", null, mEventCallback);
        } else {
            CallbackUtil.onKeepAliveCallback("onBleState", i, mEventCallback);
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
    public void onBatteryQuery(int i) {
        CallbackUtil.onKeepAliveCallback("onBatteryQuery", i, mEventCallback);
    }

    @Override
    public void onBatteryFull() {
        CallbackUtil.onKeepAliveCallback("onBatteryFull", null, mEventCallback);
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        // DeviceInfo is converted with fastjson, so script receives its bean properties as a JSON
        // object.
        CallbackUtil.onKeepAliveCallback("onDeviceInfo", JSON.toJSON(deviceInfo), mEventCallback);
    }

    @Override
    public void onReadDeviceInfoFailed() {
        CallbackUtil.onKeepAliveCallback("onReadDeviceInfoFailed", null, mEventCallback);
    }

    @Override
    public void onDeviceVersion(int i, String s) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("wareType", i);
        jsonObject.put("version", s);
        CallbackUtil.onKeepAliveCallback("onDeviceVersion", jsonObject, mEventCallback);
    }

    @Override
    public void onBtResult(double v) {
        CallbackUtil.onKeepAliveCallback("onThermometerData", v, mEventCallback);
    }

    @Override
    public void onSpO2Result(int i, int i1) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spo2", i);
        jsonObject.put("heartRate", i1);
        CallbackUtil.onKeepAliveCallback("onOximetryData", jsonObject, mEventCallback);
    }

    @Override
    public void onSpO2Wave(int i) {
        CallbackUtil.onKeepAliveCallback("onOximetryWave", i, mEventCallback);
    }

    @Override
    public void onSpO2End() {
        CallbackUtil.onKeepAliveCallback("onOximetryEnd", null, mEventCallback);
    }

    @Override
    public void onFingerDetection(int i) {
        CallbackUtil.onKeepAliveCallback("onFingerDetection", i, mEventCallback);
    }

    @Override
    public void onBpResult(int i, int i1, int i2) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("systolicPressure", i);
        jsonObject.put("diastolicPressure", i1);
        jsonObject.put("heartRate", i2);
        CallbackUtil.onKeepAliveCallback("onBloodPressureData", jsonObject, mEventCallback);
    }

    @Override
    public void onBpResultError() {
        CallbackUtil.onKeepAliveCallback("onBpResultError", null, mEventCallback);
    }

    @Override
    public void onLeakError(int i) {
        CallbackUtil.onKeepAliveCallback("onLeakError", i, mEventCallback);
    }

    @Override
    public void onDrawWave(Object o) {
        CallbackUtil.onKeepAliveCallback("onECGDataSmoothedWave", o, mEventCallback);
    }

    @Override
    public void onSignalQuality(int i) {
        CallbackUtil.onKeepAliveCallback("onSignalQuality", i, mEventCallback);
    }

    @Override
    public void onECGValues(int i, int i1) {
        if (i == 1048576) {
            CallbackUtil.onKeepAliveCallback("onECGDataHRV", i1, mEventCallback);
        } else if (i == 262144) {
            CallbackUtil.onKeepAliveCallback("onECGDataMood", i1, mEventCallback);
        } else if (i == 65536) {
            CallbackUtil.onKeepAliveCallback("onECGDataHeartRate", i1, mEventCallback);
        } else if (i == 4194304) {
            CallbackUtil.onKeepAliveCallback("onECGDataBreathRate", i1, mEventCallback);
        } else if (i == 262145) {
            CallbackUtil.onKeepAliveCallback("onECGDataR2RInterval", i1, mEventCallback);
        } else if (i == 524288) {
            CallbackUtil.onKeepAliveCallback("onECGDataHeartAge", i1, mEventCallback);
        } else if (i == 131072) {
            CallbackUtil.onKeepAliveCallback("onECGDataStress", i1, mEventCallback);
        } else if (i == 524289) {
            CallbackUtil.onKeepAliveCallback("onECGDataHeartBeat", i1, mEventCallback);
        } else if (i == 4194305) {
            CallbackUtil.onKeepAliveCallback("onECGDataRobustHR", i1, mEventCallback);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", i);
            jsonObject.put("value", i1);
            CallbackUtil.onKeepAliveCallback("onECGValues", jsonObject, mEventCallback);
        }
    }

    @Override
    public void onFingerDetection(boolean b) {
        CallbackUtil.onKeepAliveCallback("onECGDataFingerTouch", b, mEventCallback);
    }

    @Override
    public void onTestPaperEvent(int i, Object o) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventId", i);
        jsonObject.put("obj", o);
        CallbackUtil.onKeepAliveCallback("onTestPaperEvent", jsonObject, mEventCallback);
    }

    @Override
    public void onTestPaperException(int i) {
        CallbackUtil.onKeepAliveCallback("onTestPaperException", i, mEventCallback);
    }
}
