package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: blood pressure results (wareType 1). */
public interface OnBpResultListener {

    void onBpResult(int systolicPressure, int diastolicPressure, int heartRate);

    void onBpResultError();

    void onLeakError(int error);
}
