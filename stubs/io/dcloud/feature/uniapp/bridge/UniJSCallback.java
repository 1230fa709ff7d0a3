package io.dcloud.feature.uniapp.bridge;

/** Stand-in for the uni-app host SDK: a script function handed to a module method. */
public interface UniJSCallback {

    /** Calls the script function once; the host then drops it. */
    void invoke(Object data);

    /** Calls the script function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}
