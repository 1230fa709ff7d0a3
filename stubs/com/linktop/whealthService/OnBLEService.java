package com.linktop.whealthService;

import android.bluetooth.BluetoothDevice;

/** Stand-in for LinkTop's device SDK: the Bluetooth service. */
public class OnBLEService {

    /** A found device with its signal strength. */
    public static class DeviceSort {

        public BluetoothDevice bleDevice;

        public int rssi;

        public DeviceSort(BluetoothDevice bleDevice, int rssi) {
            this.bleDevice = bleDevice;
            this.rssi = rssi;
        }
    }
}
