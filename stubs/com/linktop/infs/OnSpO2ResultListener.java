package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: oximetry results (wareType 4). */
public interface OnSpO2ResultListener {

    void onSpO2Result(int spo2, int heartRate);

    void onSpO2Wave(int value);

    void onSpO2End();

    void onFingerDetection(int state);
}
