package com.velrotor.linktop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.whealthService.OnBLEService;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Plays the uni-app host and the device for the tests and the example. */
final class PluginHost {

    /** Reads the hook class from the plug-in declaration and starts it, as the host does. */
    static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject declaration = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String hooksClass = declaration.getJSONArray("nativePlugins").getJSONObject(0).getString("hooksClass");
            ((UniAppHookProxy) Class.forName(hooksClass).getDeclaredConstructor().newInstance()).onCreate(app);
        }
    }

    /** Starts the plug-in and creates the named module in a new Activity, as a script's request does. */
    @SuppressWarnings("unchecked")
    static <T extends UniModule> T module(String name) throws Exception {
        start();
        return (T) UniSDKEngine.createUniModule(name, Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The device is found by a scan. */
    static void found(String address, String name, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        MonitorDataTransmissionManager.getInstance().deviceList.add(new OnBLEService.DeviceSort(device, rssi));
    }

    /** A script callback that keeps what it gets. */
    static class Events implements UniJSCallback {

        final List<JSONObject> got = new ArrayList<>();

        boolean dropped;

        @Override
        public void invoke(Object data) {
            got.add((JSONObject) data);
            dropped = true;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add((JSONObject) data);
        }

        List<String> types() {
            List<String> types = new ArrayList<>();
            for (JSONObject event : got) types.add(event.getString("type"));
            return types;
        }

        Object data(int index) {
            return got.get(index).get("data");
        }
    }
}
