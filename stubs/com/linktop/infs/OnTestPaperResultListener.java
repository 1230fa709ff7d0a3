package com.linktop.infs;

/** Stand-in for LinkTop's device SDK: test paper results (wareType 3, 8, 9). */
public interface OnTestPaperResultListener {

    void onTestPaperEvent(int eventId, Object obj);

    void onTestPaperException(int exception);
}
