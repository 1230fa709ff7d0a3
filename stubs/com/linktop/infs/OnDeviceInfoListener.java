package com.linktop.infs;

import com.linktop.constant.DeviceInfo;

/** Stand-in for LinkTop's device SDK: the monitor's device id and key. */
public interface OnDeviceInfoListener {

    void onDeviceInfo(DeviceInfo deviceInfo);

    void onReadDeviceInfoFailed();
}
