/*
 * Wraps a key, an optional payload and a JavaScript callback into one JSON message. When the
 * callback is null, nothing is sent.
 */
package com.velrotor.linktop.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class CallbackUtil {

    /**
     * The three onCallback overloads differ only in the key that holds the first argument: "code"
     * for an int, "result" for a boolean, "type" for a string. data is added only when params is
     * non-null, and invoke delivers the message as a one-shot call.
     */
    public static void onCallback(int code, Object params, UniJSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            if (params != null) jsonObject.put("data", params);
            callback.invoke(jsonObject);
        }
    }

    public static void onCallback(boolean result, Object params, UniJSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            if (params != null) jsonObject.put("data", params);
            callback.invoke(jsonObject);
        }
    }

    public static void onCallback(String code, Object params, UniJSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", code);
            if (params != null) jsonObject.put("data", params);
            callback.invoke(jsonObject);
        }
    }

    /**
     * Builds the same shape as the string overload, but invokeAndKeepAlive keeps the JavaScript
     * callback registered, so repeated events such as each temperature reading reach it.
     */
    public static void onKeepAliveCallback(String code, Object params, UniJSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", code);
            if (params != null) jsonObject.put("data", params);
            callback.invokeAndKeepAlive(jsonObject);
        }
    }
}
