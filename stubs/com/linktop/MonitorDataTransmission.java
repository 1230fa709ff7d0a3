package com.linktop;

/** Stand-in for LinkTop's device SDK: the service that talks to the device. */
public interface MonitorDataTransmission {

    interface OnServiceBindListener {

        void onServiceBind();

        void onServiceUnbind();
    }
}
