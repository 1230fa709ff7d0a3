package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: a thermometer's device information. */
public interface OnThermInfoListener {

    void onThermQRCode(String qrCode);
}
