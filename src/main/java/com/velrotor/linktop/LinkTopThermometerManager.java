/*
 * Passes a thermometer SDK's events to one JavaScript callback. The SDK service is bound first.
 * Then a device is looked up by MAC address in the SDK's scanned device list, and a temperature
 * scan is started on it. The singleton itself listens for scan and device-info results, and each
 * SDK event is sent on as a keep-alive message whose "type" names the event, so one stored
 * callback receives the whole stream.
 */
package com.velrotor.linktop;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmission;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnScanTempListener;
import com.linktop.infs.OnThermInfoListener;
import com.linktop.whealthService.OnBLEService;
import com.velrotor.linktop.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class LinkTopThermometerManager implements OnScanTempListener, OnThermInfoListener {

    /**
     * All events share this callback, and while it is null CallbackUtil drops them, so
     * setEventCallback must be called before binding for onServiceStart to reach JavaScript.
     */
    private UniJSCallback mEventCallback;

    private static LinkTopThermometerManager instance;

    /**
     * Lazily creates the one instance, checking again under the class lock so two racing callers
     * do not both construct it.
     */
    public static LinkTopThermometerManager getInstance() {
        if (instance == null) {
            synchronized (LinkTopThermometerManager.class) {
                if (instance == null) {
                    instance = new LinkTopThermometerManager();
                }
            }
        }
        return instance;
    }

    private LinkTopThermometerManager() {

    }

    public void setEventCallback(UniJSCallback eventCallback) {
        mEventCallback = eventCallback;
    }

    /**
     * Reports binding and unbinding of the SDK service to JavaScript as onServiceStart and
     * onServiceStop, with no data.
     */
    private MonitorDataTransmission.OnServiceBindListener mServiceBindListener = new MonitorDataTransmission.OnServiceBindListener() {
        @Override
        public void onServiceBind() {
            CallbackUtil.onKeepAliveCallback("onServiceStart", null, mEventCallback);
        }

        @Override
        public void onServiceUnbind() {
            CallbackUtil.onKeepAliveCallback("onServiceStop", null, mEventCallback);
        }
    };

    public void startThermometerService(Context context) {
        MonitorDataTransmissionManager.getInstance().bind("Thermometer", context, mServiceBindListener);
    }

    /**
     * Does nothing when the address is not in the current scan list, so a scan must already have
     * found the device. The period is set as the SDK's auto-scan period before the scan begins,
     * and results arrive later through onScanTempResult or onNoTemp.
     */
    public void startGetTemperature(String macAddress, long period) {
        BluetoothDevice bluetoothDevice = getBluetoothDevice(macAddress);
        if (bluetoothDevice != null) {
            MonitorDataTransmissionManager.getInstance().setAutoScanPeriod(period);
            MonitorDataTransmissionManager.getInstance().startScanTemp(bluetoothDevice, this);
        }
    }

    /**
     * The QR code is not returned here; it arrives asynchronously through onThermQRCode.
     */
    public void getQRCode(String macAddress) {
        MonitorDataTransmissionManager.getInstance().getDevInfo(this);
    }

    /**
     * Searches the SDK list for an exact, case-sensitive string match on the address and skips
     * entries with no BLE device. Returns null when the list is null or empty or nothing matches.
     * macAddress must not be null, because equals is called on it.
     */
    public BluetoothDevice getBluetoothDevice(String macAddress) {
        List<OnBLEService.DeviceSort> devices = MonitorDataTransmissionManager.getInstance().getDeviceList();
        if (devices != null && devices.size() > 0) {
            for (OnBLEService.DeviceSort deviceSort : devices) {
                String address = deviceSort.bleDevice == null ? null : deviceSort.bleDevice.getAddress();
                if (macAddress.equals(address)) {
                    return deviceSort.bleDevice;
                }
            }
        }
        return null;
    }

    @Override
    public void onScanTempResult(String address, double temperature, int battery) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("temperature", temperature);
        jsonObject.put("battery", battery);
        CallbackUtil.onKeepAliveCallback("onGetTemperature", jsonObject, mEventCallback);
    }

    @Override
    public void onNoTemp() {
        CallbackUtil.onKeepAliveCallback("onNoTemperature", null, mEventCallback);
    }

    @Override
    public void onThermQRCode(String qrCode) {
        CallbackUtil.onKeepAliveCallback("onGetQRCode", qrCode, mEventCallback);
    }
}
