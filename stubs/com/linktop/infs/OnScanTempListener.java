package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: a thermometer's readings while its temperature is scanned. */
public interface OnScanTempListener {

    void onScanTempResult(String address, double temperature, int battery);

    void onNoTemp();
}
