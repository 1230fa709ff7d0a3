package com.linktop.constant;

/** Stand-in for LinkTop's device SDK: the monitor's id and key. */
public class DeviceInfo {

    public String deviceId;

    public String deviceKey;

    public DeviceInfo(String deviceId, String deviceKey) {
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;
    }
}
