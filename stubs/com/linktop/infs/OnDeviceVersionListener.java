package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: the version of each of the monitor's wares. */
public interface OnDeviceVersionListener {

    void onDeviceVersion(int wareType, String version);
}
