package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: the monitor's battery. */
public interface OnBatteryListener {

    void onBatteryCharging();

    void onBatteryQuery(int value);

    void onBatteryFull();
}
