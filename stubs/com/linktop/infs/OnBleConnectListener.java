package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: Bluetooth and connection events. */
public interface OnBleConnectListener {

    void onBLENoSupported();

    void onOpenBLE();

    void onBleState(int state);

    void onUpdateDialogBleList();
}
