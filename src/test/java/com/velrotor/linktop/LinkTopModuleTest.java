/*
 * Checks the plain LinkTop module in a Robolectric Activity. The module passes calls straight to
 * the SDK manager, and the tests also cover its location-permission request flow. Permission
 * answers go to the callback given to checkLocationPermission, here an Events recorder, as maps
 * with a code and data. The SDK state the tests read or set is the manager singleton's public
 * fields.
 */
package com.velrotor.linktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.linktop.MonitorDataTransmissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LinkTopModuleTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final MonitorDataTransmissionManager device = MonitorDataTransmissionManager.getInstance();

    private final PluginHost.Events events = new PluginHost.Events();

    private LinkTopModule module;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        device.deviceList.clear();
        module = PluginHost.module("LinkTop");
        // The module's instance context is the Activity that PluginHost built; permissions are
        // granted, and requests seen, through its Robolectric shadows.
        activity = (Activity) module.mWXSDKInstance.getContext();
    }

    @Test
    public void locationPermissionHeldAnswersAtOnce() {
        // With both location permissions already granted, checkLocationPermission answers code 0
        // with empty data and requests nothing.
        shadowOf(activity.getApplication()).grantPermissions(FINE, COARSE);
        module.checkLocationPermission(events);
        assertEquals(List.of(Map.of("code", 0, "data", "")), events.got);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void locationPermissionAskedAndTheAnswerForwarded() {
        // Without grants, the module asks for both permissions under request code 39.
        module.checkLocationPermission(events);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(39, request.requestCode);
        assertArrayEquals(new String[]{FINE, COARSE}, request.requestedPermissions);

        String[] asked = request.requestedPermissions;
        // A result for another request code, and an empty result array for 39, must send nothing.
        module.onRequestPermissionsResult(38, asked, new int[]{GRANTED, GRANTED});
        module.onRequestPermissionsResult(39, asked, new int[0]);
        assertTrue(events.got.isEmpty());
        // Any denied permission gives code -1 with the denial message, and only an all-granted
        // result gives code 0. Each result call answers once, so these two calls give two events.
        module.onRequestPermissionsResult(39, asked, new int[]{DENIED, GRANTED});
        module.onRequestPermissionsResult(39, asked, new int[]{GRANTED, GRANTED});
        assertEquals(List.of(Map.of("code", -1, "data", "\u5b9a\u4f4d\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01"),
                Map.of("code", 0, "data", "")), events.got);
    }

    @Test
    public void rawCallsReachTheSdk() {
        // bleCheckOpen is only counted, so the test compares the count before and after the call.
        int bleChecks = device.bleChecks;
        module.bleCheckOpen();
        assertEquals(bleChecks + 1, device.bleChecks);
        device.bleState = 104;
        device.charging = true;
        assertEquals(104, module.getBleState());
        assertTrue(module.isCharging());

        // scan and autoScan both switch the same scanning flag, so isScanning reflects whichever
        // was called last.
        module.scan(true);
        assertTrue(module.isScanning());
        module.scan(false);
        module.autoScan(true);
        assertTrue(module.isScanning());
        module.autoScan(false);
        assertFalse(module.isScanning());
        module.setAutoScanPeriod(5000);
        assertEquals(5000, device.autoScanPeriod);

        // The wareType passes through unchanged; stopping with the same wareType ends the
        // measurement.
        module.startMeasure(4);
        assertTrue(module.isMeasuring());
        module.stopMeasure(4);
        assertFalse(module.isMeasuring());

        PluginHost.found("AA:BB:CC:DD:EE:01", "HC-03", -60);
        assertEquals(Map.of("name", "HC-03", "address", "AA:BB:CC:DD:EE:01", "rssi", -60), module.getDeviceList().get(0));
    }
}
