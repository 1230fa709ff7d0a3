package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: ECG results (wareType 5). */
public interface OnEcgResultListener {

    void onDrawWave(Object wave);

    void onSignalQuality(int quality);

    void onECGValues(int key, int value);

    void onFingerDetection(boolean touched);
}
