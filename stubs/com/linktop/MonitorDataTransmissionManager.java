/*
 * Keeps each argument it is given in a public field and answers queries from those fields, with no
 * Bluetooth traffic. Scan and autoScan both just set one flag, and connecting records the device
 * so isConnected turns true at once. The On...Listener fields are never called here, so device
 * events happen only when a test invokes them directly, as the example does with onBleState and
 * onBpResult.
 */
package com.linktop;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.linktop.constant.TestPaper;
import com.linktop.infs.OnBatteryListener;
import com.linktop.infs.OnBleConnectListener;
import com.linktop.infs.OnBpResultListener;
import com.linktop.infs.OnBtResultListener;
import com.linktop.infs.OnDeviceInfoListener;
import com.linktop.infs.OnDeviceVersionListener;
import com.linktop.infs.OnEcgResultListener;
import com.linktop.infs.OnScanTempListener;
import com.linktop.infs.OnSpO2ResultListener;
import com.linktop.infs.OnTestPaperResultListener;
import com.linktop.infs.OnThermInfoListener;
import com.linktop.whealthService.OnBLEService;
import com.velrotor.linktop.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for LinkTop's device SDK and the device behind it. It keeps what it is given and
 * answers from it. The device's side is public: the found devices, the device's state and the
 * registered listeners, so that a run or test plays the device by adding to the one and calling
 * the others. Nothing else is simulated.
 */
public class MonitorDataTransmissionManager {

    private static MonitorDataTransmissionManager instance;

    public static synchronized MonitorDataTransmissionManager getInstance() {
        if (instance == null) instance = new MonitorDataTransmissionManager();
        return instance;
    }

    /** The device's side. */
    public final List<OnBLEService.DeviceSort> deviceList = new ArrayList<>();
    public int bleState;
    public int batteryValue;
    public boolean charging;
    public boolean ecgModuleExist;
    public boolean testPaperModuleExist;

    /** What the plug-in gave. */
    public String serviceType;
    public MonitorDataTransmission.OnServiceBindListener serviceBindListener;
    public int bleChecks;
    public boolean scanning;
    public long autoScanPeriod;
    public BluetoothDevice connectedDevice;
    public Integer measuringWareType;
    public UserProfile userProfile;
    public BluetoothDevice scanTempDevice;
    public OnScanTempListener scanTempListener;
    public OnThermInfoListener thermInfoListener;
    public OnBleConnectListener bleConnectListener;
    public OnBatteryListener batteryListener;
    public OnDeviceInfoListener devIdAndKeyListener;
    public OnDeviceVersionListener deviceVersionListener;
    public OnBtResultListener btResultListener;
    public OnSpO2ResultListener spO2ResultListener;
    public OnBpResultListener bpResultListener;
    public OnEcgResultListener ecgResultListener;
    public final Map<Integer, OnTestPaperResultListener> testPaperResultListeners = new HashMap<>();
    public final Map<Integer, TestPaper> testPapers = new HashMap<>();

    public void bind(String type, Context context, MonitorDataTransmission.OnServiceBindListener listener) {
        serviceType = type;
        serviceBindListener = listener;
        // The bind listener hears onServiceBind before bind returns, so code after the bind call
        // already runs as if bound; unBind calls onServiceUnbind at once, and only when a listener
        // is held.
        listener.onServiceBind();
    }

    public void unBind() {
        if (serviceBindListener != null) serviceBindListener.onServiceUnbind();
        serviceBindListener = null;
    }

    /** Counted only: the device's side answers through bleConnectListener. */
    public void bleCheckOpen() {
        bleChecks++;
    }

    public int getBleState() {
        return bleState;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void scan(boolean enable) {
        scanning = enable;
    }

    public void autoScan(boolean enable) {
        scanning = enable;
    }

    public void setAutoScanPeriod(long period) {
        autoScanPeriod = period;
    }

    public List<OnBLEService.DeviceSort> getDeviceList() {
        return deviceList;
    }

    public void connectToBle(BluetoothDevice device) {
        connectedDevice = device;
    }

    public void disConnectBle() {
        connectedDevice = null;
    }

    public boolean isConnected() {
        return connectedDevice != null;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isMeasuring() {
        return measuringWareType != null;
    }

    public void startMeasure(int wareType) {
        measuringWareType = wareType;
    }

    public void stopMeasure(int wareType) {
        if (measuringWareType != null && measuringWareType == wareType) measuringWareType = null;
    }

    public boolean isEcgModuleExist() {
        return ecgModuleExist;
    }

    public boolean isTestPaperModuleExist() {
        return testPaperModuleExist;
    }

    public void setUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    public void startScanTemp(BluetoothDevice device, OnScanTempListener listener) {
        scanTempDevice = device;
        scanTempListener = listener;
    }

    public void stopScanTemp() {
        scanTempDevice = null;
        scanTempListener = null;
    }

    public void getDevInfo(OnThermInfoListener listener) {
        thermInfoListener = listener;
    }

    public void setOnBleConnectListener(OnBleConnectListener listener) {
        bleConnectListener = listener;
    }

    public void setOnBatteryListener(OnBatteryListener listener) {
        batteryListener = listener;
    }

    public void setOnDevIdAndKeyListener(OnDeviceInfoListener listener) {
        devIdAndKeyListener = listener;
    }

    public void setOnDeviceVersionListener(OnDeviceVersionListener listener) {
        deviceVersionListener = listener;
    }

    public void setOnBtResultListener(OnBtResultListener listener) {
        btResultListener = listener;
    }

    public void setOnSpO2ResultListener(OnSpO2ResultListener listener) {
        spO2ResultListener = listener;
    }

    public void setOnBpResultListener(OnBpResultListener listener) {
        bpResultListener = listener;
    }

    public void setOnEcgResultListener(OnEcgResultListener listener) {
        ecgResultListener = listener;
    }

    public void setOnTestPaperResultListener(int wareType, OnTestPaperResultListener listener) {
        testPaperResultListeners.put(wareType, listener);
    }

    public void setTestPaper(int wareType, TestPaper testPaper) {
        testPapers.put(wareType, testPaper);
    }
}
