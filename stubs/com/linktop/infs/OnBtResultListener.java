package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: body temperature results (wareType 2). */
public interface OnBtResultListener {

    void onBtResult(double temperature);
}
