/*
 * Checks how the plug-in starts and what its manifest declares. The hook named in the plug-in
 * declaration must keep the Application and register a module class under each of the four names
 * scripts use. The pay entry Activity must open from the manifest.
 */
package com.velrotor.linktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uni.UNIC83250D.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    @Test
    public void declaredHookRegistersEveryModuleAndKeepsTheApplication() throws Exception {
        // Reads the hook class from dcloud_uniplugins.json and calls its onCreate with the
        // application, as the host does.
        PluginHost.start();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, LinkTopAppProxy.sApplication);
        // Here the Application serves as the context, and only the class of each module is
        // checked.
        assertTrue(UniSDKEngine.createUniModule("LinkTop-Thermometer", app) instanceof LinkTopThermometerModule);
        assertTrue(UniSDKEngine.createUniModule("LinkTop-HealthMoniter", app) instanceof LinkTopHealthMoniterModule);
        assertTrue(UniSDKEngine.createUniModule("LinkTop-CssServer", app) instanceof LinkTopCssServerModule);
        assertTrue(UniSDKEngine.createUniModule("LinkTop", app) instanceof LinkTopModule);
    }

    @Test
    public void wxPayEntryOpensFromTheManifestAndClosesUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, WXPayEntryActivity.class);
        // The Activity must be exported so that it can be started from outside the app.
        assertTrue(app.getPackageManager().getActivityInfo(name, 0).exported);
        // Launched with no payment data, it is expected to finish at once with RESULT_CANCELED.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().setComponent(name)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
